package com.quavorix.fz.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Tag cloud: a FlowLayout whose tags come from a TagAdapter. A tap toggles the tag's selected
 * state (with a max select count of 1 the tapped tag replaces the selected one), then reaches
 * the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    /** 1: a tap replaces the selected tag; -1: no limit. */
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            if (tagAdapter.getSelectedList().contains(i)) {
                selected.add(i);
            }
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(view, position);
                    onTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View view, int position) {
        if (selected.remove(position)) {
            view.setSelected(false);
            return;
        }
        if (maxSelectCount == 1) {
            // With a single choice the new tag replaces the old one.
            for (Integer old : selected) {
                getChildAt(old).setSelected(false);
            }
            selected.clear();
        }
        selected.add(position);
        view.setSelected(true);
    }
}
