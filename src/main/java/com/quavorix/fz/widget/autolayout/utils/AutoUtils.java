package com.quavorix.fz.widget.autolayout.utils;

import android.view.View;

/**
 * Sizing of views built in code, as the auto layouts do for inflated ones. Sizes are in dp, so
 * both calls leave the view as it is.
 */
public class AutoUtils {

    /**
     * Size, padding and margin of the view: kept.
     */
    public static void auto(View view) {
    }

    /**
     * Width and height of the view: kept.
     */
    public static void autoSize(View view) {
    }
}
