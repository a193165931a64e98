package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.CircleTextImage;

/**
 * One collected site per row: its image or letter badge, title, URL and the last visited URL
 * (the site's own URL when it has no history). Every row has its WebResult, since the screens
 * drop collections without one before handing the list over.
 */
public class CollectionAdapter extends BaseRecyCleAdapter<CollectionResult> {

    public CollectionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, CollectionResult collectionResult) {
        ImageView imageView = (ImageView) holder.getView(R.id.collection_img);
        CircleTextImage circleTextImage = (CircleTextImage) holder.getView(R.id.collection_circle_img);
        if (collectionResult.getWebResult().getImg() != null) {
            imageView.setVisibility(View.VISIBLE);
            circleTextImage.setVisibility(View.GONE);
            ImageTools.setBackByUrl200(imageView, collectionResult.getWebResult().getImg(), mContext);
        } else {
            imageView.setVisibility(View.GONE);
            circleTextImage.setVisibility(View.VISIBLE);
            circleTextImage.setText4CircleImage(collectionResult.getWebResult().getTitle().substring(0, 1));
        }
        holder.setText(R.id.item_title, collectionResult.getWebResult().getTitle());
        holder.setText(R.id.item_url, StringUtil.maxString(collectionResult.getWebResult().getUrl(), 32));
        if (!StringUtil.isEmpty(collectionResult.getHisWebUrl())) {
            holder.setText(R.id.item_last_url, StringUtil.maxString(collectionResult.getHisWebUrl(), 32));
        } else {
            holder.setText(R.id.item_last_url, StringUtil.maxString(collectionResult.getWebResult().getUrl(), 32));
        }
    }
}
