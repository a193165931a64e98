package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the LitePal library's application base class: a plain Application that keeps its
 * context for static callers. The app's own Application extends it and calls
 * {@link LitePal#initialize} itself.
 */
public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
