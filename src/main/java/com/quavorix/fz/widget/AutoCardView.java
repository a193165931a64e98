/*
 * A CardView that lays out its children with the autolayout helper. The helper adjusts children
 * before each measure pass, and children get AutoFrameLayout parameters.
 */
package com.quavorix.fz.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.quavorix.fz.widget.autolayout.AutoFrameLayout;
import com.quavorix.fz.widget.autolayout.utils.AutoLayoutHelper;

public class AutoCardView extends CardView {

    private final AutoLayoutHelper mHelper = new AutoLayoutHelper(this);

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AutoFrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adjustment is skipped in the layout editor's preview. It runs before super.onMeasure
        // so that the adjusted child sizes are used when measuring.
        if (!isInEditMode()) {
            mHelper.adjustChildren();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
