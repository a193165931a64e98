/*
 * Base screen for the app's activities. On creation it binds annotated views, registers the
 * activity with AppManager and, unless isSetStatusBar is cleared, paints a white status bar with
 * dark icons through ImmersionBar. On pause it closes the soft keyboard for the root view, and on
 * destroy it removes the activity from AppManager and releases the ImmersionBar state. The
 * subclasses shown call setContentView before super.onCreate, so the binding here finds their
 * views.
 */
package com.quavorix.fz.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.quavorix.fz.R;
import com.quavorix.fz.tools.AppManager;
import com.quavorix.fz.tools.InputManage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * 提供写入基本控件的类
 */

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Read once in onCreate, so a subclass must change it before calling super.onCreate.
     */
    public boolean isSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AppManager.addActivity(this);

        setStatusBar();
    }

    public void setStatusBar() {
        if (isSetStatusBar) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.common_white)
                    .statusBarDarkFont(true).init();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasSoftKeys(WindowManager windowManager){
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // True when the full display is larger than the area given to the app in either dimension,
        // for example a real height of 2340 against 2208 usable pixels.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public static View getRootView(Activity context)
    {
        // getChildAt returns null when no content view has been set.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputManage.closeInput(getRootView(this));
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
        ImmersionBar.with(this)
                .destroy();
    }
}
