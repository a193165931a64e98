package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.TimerTools;

/**
 * One comment per row: the user's name, the comment's age, its score as five stars (one full star
 * per point) and the text.
 */
public class EvaluteAdapter extends BaseRecyCleAdapter<EvaluteResult> {

    public EvaluteAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, EvaluteResult evaluteResult) {
        holder.setText(R.id.evalute_user, evaluteResult.getUserName());
        holder.setText(R.id.evalute_msg, evaluteResult.getEvaluteMsg());
        // createTime is epoch milliseconds as text, as on notices.
        if (StringUtil.isEmpty(evaluteResult.getCreateTime())) {
            holder.setText(R.id.evalute_time, "");
        } else {
            holder.setText(R.id.evalute_time, TimerTools.datestrToStr(Long.valueOf(evaluteResult.getCreateTime())));
        }
        int score = evaluteResult.getScore() == null ? 0 : evaluteResult.getScore();
        int[] starIds = {R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5};
        for (int i = 0; i < starIds.length; i++) {
            ImageView star = (ImageView) holder.getView(starIds[i]);
            star.setBackgroundResource(i < score ? R.drawable.star_full : R.drawable.star_line);
        }
    }
}
