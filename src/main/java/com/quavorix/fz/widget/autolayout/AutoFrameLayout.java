package com.quavorix.fz.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout of the auto layout family. The layouts give their sizes in dp, so nothing is
 * rescaled and it behaves as a plain FrameLayout. No layout uses it; AutoCardView uses its
 * LayoutParams.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child params read from XML; they carry the plain FrameLayout attributes.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
