package com.quavorix.fz.tools;

import android.util.Log;

/**
 * Writes error-level log lines only while isShow is true, and it starts as false.
 */
public class LogUtils {
    private static boolean isShow;
    public static void showLog(String tage,String mes){
        if(isShow)
            Log.e(tage,mes);
    }
}
