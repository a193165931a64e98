package com.quavorix.fz.adapter.search;

import android.content.Context;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.tools.ImageTools;

import java.util.List;

/**
 * The comic reader's pages: one full-width image per URL. It holds the caller's list itself, so
 * clear() empties that list too.
 */
public class PureModePicAdapter extends BaseRecyCleAdapter<String> {

    public PureModePicAdapter(List<String> picData, Context context) {
        super(context, R.layout.item_pure_mode_pic);
        mDatas = picData;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, String url) {
        ImageView img = (ImageView) holder.getView(R.id.pure_mode_pic);
        ImageTools.setBackByUrl(img, url, mContext);
    }
}
