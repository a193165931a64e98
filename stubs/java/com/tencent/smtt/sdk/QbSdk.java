package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web renderer's setup entry: there is no X5 core here, so initialisation
 * reports back at once that the core step finished and that the X5 view is not in use (the
 * system WebView is).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
