/*
 * Binds each stored history entry. The title and URL are shortened with StringUtil.maxString to
 * limits of 24 and 40, and the date string is shown exactly as it was saved.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.tools.StringUtil;

/**
 * One visited page per row: its title, URL and visit time.
 */
public class HisAdapter extends BaseRecyCleAdapter<HisBean> {

    /**
     * The layout passed in must hold his_title, his_url and his_date.
     */
    public HisAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, HisBean hisBean) {
        holder.setText(R.id.his_title, StringUtil.maxString(hisBean.getTitle(), 24));
        holder.setText(R.id.his_url, StringUtil.maxString(hisBean.getWebUrl(), 40));
        holder.setText(R.id.his_date, hisBean.getDate());
    }
}
