package com.quavorix.fz.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view while the adapter has no rows. The lists set the empty
 * view first, then the adapter, and change their rows only through notifyDataSetChanged.
 */
public class EmptyRecycleView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public EmptyRecycleView(Context context) {
        super(context);
    }

    public EmptyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * The no-network view stays hidden, as nothing reports a lost network to the list.
     */
    public void setNoNetView(View noNetView) {
        noNetView.setVisibility(GONE);
    }

    private void checkIfEmpty() {
        emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
    }
}
