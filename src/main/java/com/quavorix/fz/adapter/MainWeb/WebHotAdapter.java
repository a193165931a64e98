/*
 * Binds a list row for a WebHotResult, which wraps a WebResult plus a history URL. The row shows
 * either the site's image loaded with ImageTools or, when there is none, a circle lettered with
 * the title's first character. It also shows the title, the site URL and a "last" URL, each URL
 * passed through StringUtil.maxString with a limit of 32.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.WebHotResult;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.CircleTextImage;

public class WebHotAdapter extends BaseRecyCleAdapter<WebHotResult> {

    public WebHotAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(int position, MultiItemTypeAdapter.ViewHolder holder, WebHotResult webHotResult) {

        ImageView imageView = (ImageView) holder.getView(R.id.collection_img);
        CircleTextImage circleTextImage = (CircleTextImage) holder.getView(R.id.collection_circle_img);

            // Each branch sets the visibility of both views, because a recycled row may have shown
            // the other one for a previous item.
            if (webHotResult.getWebResult().getImg() != null){
                imageView.setVisibility(View.VISIBLE);
                circleTextImage.setVisibility(View.GONE);
                ImageTools.setBackByUrl200(imageView,webHotResult.getWebResult().getImg(),mContext);
            }else {
                imageView.setVisibility(View.GONE);
                circleTextImage.setVisibility(View.VISIBLE);
                // This branch needs a non-empty title, because substring(0, 1) throws on an empty
                // string.
                circleTextImage.setText4CircleImage(webHotResult.getWebResult().getTitle().substring(0, 1));
            }
        holder.setText(R.id.item_title, webHotResult.getWebResult().getTitle());
        holder.setText(R.id.item_url, StringUtil.maxString(webHotResult.getWebResult().getUrl(),32));
        // The last-URL field falls back to the site's own URL whenever the history URL is empty by
        // StringUtil.isEmpty. In that case both URL fields show the same text.
        if (!StringUtil.isEmpty(webHotResult.getHisWebUrl())) {
            holder.setText(R.id.item_last_url,StringUtil.maxString(webHotResult.getHisWebUrl(),32));
        } else {
            holder.setText(R.id.item_last_url,StringUtil.maxString(webHotResult.getWebResult().getUrl(),32));
        }
    }
}
