package com.quavorix.fz.adapter.RecycleAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows the wrapped adapter's rows followed by one footer row inflated from the load-more layout,
 * which the caller sets right after making the wrapper, as it sets the OnLoadMoreListener. Binding the footer (the list reached its
 * end) asks the OnLoadMoreListener for more.
 */
@SuppressWarnings("unchecked")
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter mInnerAdapter;
    private int mLoadMoreLayoutId;
    private MultiItemTypeAdapter.ViewHolder mViewHolder;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * The footer's layout; it must hold a TextView recycle_bottom_load_more. The layout id is the
     * footer's view type, so a new layout gets a new footer view on the next refresh.
     */
    public void setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    /**
     * The footer's holder, or null while no footer has been created yet.
     */
    public MultiItemTypeAdapter.ViewHolder getViewHolder() {
        return mViewHolder;
    }

    private boolean isLoadMorePosition(int position) {
        return position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return mLoadMoreLayoutId;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mLoadMoreLayoutId) {
            mViewHolder = new MultiItemTypeAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            return mViewHolder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            mOnLoadMoreListener.onLoadMoreRequested();
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + 1;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
