/*
 * Fills one grid cell per WebResult for the nested grid inside MainWebAdapter rows. Each cell
 * shows a circle with the title's first character, the title passed through StringUtil.maxString
 * with a limit of 6, and a five-star rating derived from the score.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.CircleTextImage;

public class MainWebInnerAdapter extends BaseRecyCleAdapter<WebResult>{

    public MainWebInnerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, WebResult webResult) {
        TextView name = (TextView) holder.getView(R.id.name);
        CircleTextImage circleTextImage = (CircleTextImage) holder.getView(R.id.circle_image);
        // substring(0,1) needs a title of at least one character and throws
        // StringIndexOutOfBoundsException on an empty one.
        circleTextImage.setText4CircleImage(webResult.getTitle().substring(0,1));
        name.setText(StringUtil.maxString(webResult.getTitle(),6));
        ImageView start1 = (ImageView) holder.getView(R.id.start1);
        ImageView start2 = (ImageView) holder.getView(R.id.start2);
        ImageView start3 = (ImageView) holder.getView(R.id.start3);
        ImageView start4 = (ImageView) holder.getView(R.id.start4);
        ImageView start5 = (ImageView) holder.getView(R.id.start5);
        // All five stars are reset to full on every bind, because cells are recycled and would
        // otherwise keep outlines from an earlier score.
        start1.setBackgroundResource(R.drawable.star_full);
        start2.setBackgroundResource(R.drawable.star_full);
        start3.setBackgroundResource(R.drawable.star_full);
        start4.setBackgroundResource(R.drawable.star_full);
        start5.setBackgroundResource(R.drawable.star_full);
        // A missing score stays 0 and falls through to the lowest case, which shows one full star.
        double score = 0;
        if (webResult.getScore() != null){
            score = Double.valueOf(webResult.getScore());
        }
        // all stars start full; replace the ones above the score with outlines
        if (score >= 5){

        }else {
            // The score is floored into bands: at 5 or more all stars stay full, and from 4 up to
            // 5 four stay full. For example, a score of 3.7 fails the tests for 5 and 4, passes
            // the test for 3, and outlines stars 4 and 5, leaving three full. Anything below 2,
            // including 0 or negative values, still leaves star 1 full.
            if (score >= 4){
                start5.setBackgroundResource(R.drawable.star_line);
            }else {
                if (score >= 3){
                    start4.setBackgroundResource(R.drawable.star_line);
                    start5.setBackgroundResource(R.drawable.star_line);
                }else {
                    if (score >= 2){
                        start3.setBackgroundResource(R.drawable.star_line);
                        start4.setBackgroundResource(R.drawable.star_line);
                        start5.setBackgroundResource(R.drawable.star_line);
                    }else {
                        start2.setBackgroundResource(R.drawable.star_line);
                        start3.setBackgroundResource(R.drawable.star_line);
                        start4.setBackgroundResource(R.drawable.star_line);
                        start5.setBackgroundResource(R.drawable.star_line);
                    }
                }
            }
        }
    }
}
