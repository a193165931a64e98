package com.quavorix.fz.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an 8dp gap below every row of a list.
 */
public class SpaceDecorator extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = Math.round(SPACE_DP * parent.getResources().getDisplayMetrics().density);
    }
}
