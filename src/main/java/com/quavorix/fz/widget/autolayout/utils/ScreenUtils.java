package com.quavorix.fz.widget.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Screen size in px as {width, height}. With useDeviceSize the whole display is measured,
     * system bars included; otherwise only the area the app may use.
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (useDeviceSize) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
