/*
 * Binds one notice per row. Notice type 1 gets the message icon and every other type gets the
 * notice icon, and each row also shows the title, the description and a formatted creation time.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.NoticeResult;
import com.quavorix.fz.tools.TimerTools;

public class NoticeAdapter extends BaseRecyCleAdapter<NoticeResult>{

    public NoticeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(int position, MultiItemTypeAdapter.ViewHolder holder, NoticeResult t) {
        final ImageView img = (ImageView) holder.getView(R.id.sys_msg_img);
        // Both branches set the icon, so a recycled row never keeps the icon of its previous
        // notice.
        if (t.getNoticeType() == 1){
            img.setBackgroundResource(R.drawable.message);
        }else {
            img.setBackgroundResource(R.drawable.notice);
        }

        holder.setText(R.id.itme_msg_name,t.getNoticeTitle());
        holder.setText(R.id.item_msg_desc,t.getNoticeDesc());
        // Long.valueOf converts the raw creation time before TimerTools.datestrToStr formats it.
        // If the value cannot be parsed, NumberFormatException is thrown.
        holder.setText(R.id.item_msg_time, TimerTools.datestrToStr(Long.valueOf(t.getCreateTime())));

    }
}
