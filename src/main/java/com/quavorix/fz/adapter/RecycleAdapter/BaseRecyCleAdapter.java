package com.quavorix.fz.adapter.RecycleAdapter;

import android.content.Context;

/**
 * Adapter whose rows all use one layout; subclasses bind a row in convert.
 */
public abstract class BaseRecyCleAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public BaseRecyCleAdapter(Context context, int layoutId) {
        super(context);
        mLayoutId = layoutId;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    protected abstract void convert(int position, MultiItemTypeAdapter.ViewHolder holder, T t);
}
