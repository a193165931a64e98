/*
 * Binds each FileDownBean row. The file name is shown as given, and createTime is formatted by
 * TimerTools with the YYMMSS pattern.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.FileDownBean;
import com.quavorix.fz.tools.TimerTools;

/**
 * One downloaded file per row: its name and last-modified time.
 */
public class DownListAdapter extends BaseRecyCleAdapter<FileDownBean> {

    /**
     * The layout passed in must hold the down_file_name and down_file_time text views, which
     * convert fills.
     */
    public DownListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, FileDownBean fileDownBean) {
        holder.setText(R.id.down_file_name, fileDownBean.getFileName());
        holder.setText(R.id.down_file_time, TimerTools.getStringDate(fileDownBean.getCreateTime(), TimerTools.DateType.YYMMSS));
    }
}
