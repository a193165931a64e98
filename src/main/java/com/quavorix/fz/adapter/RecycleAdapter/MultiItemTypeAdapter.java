/*
 * Base adapter. onCreateViewHolder inflates the layout that getLayoutId returns for the view type
 * and attaches click and long-click handlers once per holder. onBindViewHolder then hands that
 * row's item to convert. Rows come from mDatas, which is either replaced through
 * notifyDataSetChanged(List) or edited in place through getDatas. ViewHolder caches child views,
 * so repeated binds avoid repeated findViewById walks.
 */
package com.quavorix.fz.adapter.RecycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. The row layout comes from getLayoutId, each row is bound
 * by convert, and taps reach the OnItemClickListener with the row's adapter position.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<MultiItemTypeAdapter.ViewHolder> {
    /**
     * Used to inflate rows and available to subclasses, for example for image loading.
     */
    protected Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(int position, ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Listeners are attached when the holder is created, not on each bind, so a recycled view
        // keeps a single pair. The position is read from the holder at tap time, so it stays
        // correct after rows move.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the data changed before layout
                // caught up, so the tap is dropped.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // Returning the listener's result lets it consume the long press. Without a
                    // listener, false lets the event go on.
                    return mOnItemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes mDatas directly, so the count and the list stay in step only if every
        // change to the list is followed by a notify call.
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The list itself, not a copy: callers change it in place and then call notifyDataSetChanged.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Keeps the given list (a null list shows no rows) and redraws every row.
     */
    public void notifyDataSetChanged(List<T> datas) {
        // The given list is kept, not copied, so later changes the caller makes to it show up
        // after a notify. A null list becomes an empty one.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Caches the row's child views by id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keyed by child view id.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            View view = mViews.get(viewId);
            // The first lookup for an id searches the row, and later calls hit the cache. An id
            // that is not found stores null, so it is searched again on the next call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public ViewHolder setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
            return this;
        }
    }
}
