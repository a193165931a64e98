/*
 * Shows a full-screen loading dialog with an animated view and no dimming, kept as one shared
 * instance through static methods. showCustomDialog dismisses any visible instance, builds a new
 * one with the CustomDialog style, shows it and starts the animation. dismissCustom stops the
 * animation and dismisses the dialog. The static loading-view field is set by init, so init must
 * have run on the current instance before the animation is started or stopped.
 */
package com.quavorix.fz.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.Kawaii_LoadingView;

public class CustomDialog extends ProgressDialog {
    private Activity context;

    /**
     * The one instance the static methods work on; each showCustomDialog call replaces it with a
     * new dialog.
     */
    private static CustomDialog customDialog;
    private static String[] showStr = new String[]{"Starting linux  ...", "Done", "Populating /dev  ...", "Done",
            "Configuring CDLinux  ...", "Done", "Detecting ($)ATA-RAID  ...", "Done",
            "Installing extra PKGs and MDs  ...", "Done", "Setting up lang/locale  ...", "Done",
            "Loading kernel modules  ...", "Done", "Starting services/deamons  ...", "Done",
            "Mounting local filesystems  ...", "Done", "Welcome to"};
    private static int index = 0;
    /**
     * Static, so it is shared by all instances and reassigned by each init; it refers to the view
     * from the most recent init.
     */
    private static Kawaii_LoadingView kawaii_LoadingView;
    FrameLayout bannerContainer;

    public CustomDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(context);
    }

    /**
     * The dialog can be closed with back or an outside touch. It inflates the loading layout and
     * sets the window to full screen with no dim behind it.
     */
    private void init(Context context) {
        //点击外部可dismiss
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //设置contentView
        setContentView(R.layout.loading);
        kawaii_LoadingView = findViewById(R.id.kawaii_LoadingView);
        bannerContainer = findViewById(R.id.bannerContainer);
        //设置属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //清除flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //dialog的背景色
        lp.dimAmount = 0f;
        //设置为全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * 单例模式加载dialog
     */
    public static void showCustomDialog(Activity context) {
        index = 0;
        if (customDialog != null && customDialog.isShowing()) dismissCustom(context);
        customDialog = new CustomDialog(context, R.style.CustomDialog);
        customDialog.show();
        customDialog.init(context);
        // The static view was just assigned by init for this new instance, so the animation starts
        // on the visible dialog.
        kawaii_LoadingView.startMoving();
    }

    /**
     * 使dialog枯萎
     */
    public static void dismissCustom(Context context) {
        if (customDialog != null) {
            // The animation is stopped before the dialog goes away.
            kawaii_LoadingView.stopMoving();
            customDialog.dismiss();
        }
    }

}
