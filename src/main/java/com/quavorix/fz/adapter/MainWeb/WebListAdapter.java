/*
 * Binds one WebResult per row of a full site list. It chooses between a loaded image and a
 * lettered circle, and shows the title limited to 6 and the description limited to 32 through
 * StringUtil.maxString. The row also gets an ad-status label from the no-ad code and a five-star
 * rating computed from the score. Every view is set on each bind so recycled rows carry nothing
 * over.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.CircleTextImage;

public class WebListAdapter extends BaseRecyCleAdapter<WebResult>{
    public WebListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(int position, MultiItemTypeAdapter.ViewHolder holder, WebResult webResult) {

        TextView web_name = (TextView) holder.getView(R.id.web_name);
        TextView type = (TextView) holder.getView(R.id.type);
        TextView desc = (TextView) holder.getView(R.id.desc);
        CircleTextImage circleTextImage = (CircleTextImage) holder.getView(R.id.circle_web_img);
        ImageView imageView = (ImageView) holder.getView(R.id.web_img);
        // Only a null image selects the lettered circle. A non-null image, even an empty string,
        // goes to ImageTools.setBackByUrl200, and both branches reset the visibility of both
        // views.
        if (webResult.getImg() != null){
            imageView.setVisibility(View.VISIBLE);
            circleTextImage.setVisibility(View.GONE);
            ImageTools.setBackByUrl200(imageView,webResult.getImg(),mContext);
        }else {
            imageView.setVisibility(View.GONE);
            circleTextImage.setVisibility(View.VISIBLE);
            // The lettered circle takes the title's first character, so an empty title throws
            // here.
            circleTextImage.setText4CircleImage(webResult.getTitle().substring(0, 1));
        }
        web_name.setText(StringUtil.maxString(webResult.getTitle(),6));
        desc.setText(StringUtil.maxString(webResult.getWdesc(),32));
        // A missing no-ad code shows the same label as code 4, so null and 4 look identical in the
        // list.
        if (webResult.getNoAd() == null){
            type.setText("有广告，资源正点");
        }else {
            // Values outside 1 to 4 clear the label, which a recycled row may still hold.
            switch (webResult.getNoAd()) {
                case 1:
                    type.setText("天然无广告");
                    break;
                case 2:
                    type.setText("已去广告");
                    break;
                case 3:
                    type.setText("少量广告");
                    break;
                case 4:
                    type.setText("有广告，资源正点");
                    break;
                default:
                    type.setText("");
                    break;
            }
        }
        ImageView start1 = (ImageView) holder.getView(R.id.start1);
        ImageView start2 = (ImageView) holder.getView(R.id.start2);
        ImageView start3 = (ImageView) holder.getView(R.id.start3);
        ImageView start4 = (ImageView) holder.getView(R.id.start4);
        ImageView start5 = (ImageView) holder.getView(R.id.start5);
        // Stars are reset to full on each bind before any are outlined. Without the reset, a
        // recycled row that last showed a low score would keep its outlines.
        start1.setBackgroundResource(R.drawable.star_full);
        start2.setBackgroundResource(R.drawable.star_full);
        start3.setBackgroundResource(R.drawable.star_full);
        start4.setBackgroundResource(R.drawable.star_full);
        start5.setBackgroundResource(R.drawable.star_full);
        // A null score stays 0, which lands in the lowest band and shows one full star.
        double score = 0;
        if (webResult.getScore() != null){
            score = Double.valueOf(webResult.getScore());
        }
        // all stars start full; replace the ones above the score with outlines
        if (score >= 5){

        }else {
            // The bands compare against whole numbers, so the fraction is dropped: 4.9 outlines
            // only star 5, 2.0 outlines stars 3 to 5, and 1.5 outlines stars 2 to 5. Scores of 5
            // and above change nothing, leaving all five full.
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
