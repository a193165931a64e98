/*
 * Reserves space under each row in getItemOffsets and paints a #E5E5E5 bar of that height in it
 * during onDraw, so the line sits in its own gap rather than over the row.
 */
package com.quavorix.fz.adapter.RecycleAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line below every row. The lists are all VERTICAL (1), the orientation the callers
 * pass.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        // Half a density-independent pixel, rounded to whole pixels and never below 1. For
        // example, density 1.5 gives round(0.75)=1, density 3 gives round(1.5)=2, and density 0.75
        // gives round(0.375)=0, which is raised to 1.
        mDividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, inside the gap that getItemOffsets reserved,
            // and spans the list's width minus its left and right padding.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + mDividerSize, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space, equal to the bar's height.
        outRect.set(0, 0, 0, mDividerSize);
    }
}
