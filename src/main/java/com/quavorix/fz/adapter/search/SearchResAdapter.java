package com.quavorix.fz.adapter.search;

import android.content.Context;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.WebUtils.UrlUtils;

import java.util.Map;

/**
 * One search hit per row: cover, title, author, last update and the source site, read from the
 * hit's keys img, title, auth, update and searchUrl.
 */
public class SearchResAdapter extends BaseRecyCleAdapter<Map> {

    public SearchResAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, Map map) {
        ImageView img = (ImageView) holder.getView(R.id.search_res_img);
        // A recycled row may still show another hit's cover when this hit has none.
        img.setImageDrawable(null);
        ImageTools.setBackByUrl200(img, (String) map.get("img"), mContext, R.drawable.ic_launcher);
        holder.setText(R.id.search_res_title, StringUtil.maxString((String) map.get("title"), 24));
        holder.setText(R.id.search_res_auth, StringUtil.maxString((String) map.get("auth"), 24));
        holder.setText(R.id.search_res_update, StringUtil.maxString((String) map.get("update"), 24));
        holder.setText(R.id.search_res_from, UrlUtils.getRootUrl((String) map.get("searchUrl")));
    }
}
