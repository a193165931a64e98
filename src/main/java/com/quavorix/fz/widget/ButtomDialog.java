/*
 * Builds and shows a bottom-sheet menu for a web page as soon as it is constructed. The sheet
 * offers share, reload, collect, download list and cancel. The constructor inflates the layout,
 * sizes it with AutoUtils, sets the sheet's peek height to the screen height, and wires each row
 * to an action that ends by dismissing the sheet. The calling activity is held through a weak
 * reference, and every handler reads it when it runs. The collect row sends a network request
 * through RetrofitManage bound to that activity, so the activity must be an RxAppCompatActivity.
 */
package com.quavorix.fz.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.person.DownListActivity;
import com.quavorix.fz.bean.request.CollectRequest;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.ShareUtils;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;
import com.quavorix.fz.widget.autolayout.utils.AutoUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

public class ButtomDialog {

    /**
     * Read through get() by the click handlers and getWindowHeight; the value is null if the
     * activity has been collected.
     */
    private WeakReference<Activity> activity;
    /**
     * Stays null when the constructor returned early, so getDialog can return null.
     */
    private BottomSheetDialog dialog;

    public ButtomDialog(Activity activity, final WebView webView, final WebResult webResult) {
        // Without a WebResult, nothing is inflated or shown and both fields stay null.
        if (webResult == null) return;
        final View dialogView = View.inflate(activity, R.layout.dialog_web_view, null);
        this.activity = new WeakReference<>(activity);
        dialog = new BottomSheetDialog(activity, R.style.Theme_Design_BottomSheetDialog);
        // Clears the window background so that only the inflated layout's own background is
        // visible around the sheet.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Back press does not cancel the sheet, while an outside touch still dismisses it. The
        // second call makes the sheet cancelable again, so the back key is taken here.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        // Scales the pop_layout subtree with AutoUtils. It must run after setContentView, or
        // findViewById on the dialog finds nothing.
        AutoUtils.autoSize(dialog.findViewById(R.id.pop_layout));

        // The parent of dialogView is the sheet container that setContentView placed it in, which
        // is why this lookup must come after that call.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        // The peek height is the full display height in pixels, so the collapsed state can show
        // the whole sheet without a further drag.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Dragging the sheet hidden dismisses the dialog. The state is then reset to
                    // collapsed, so that a dialog reused through getDialog does not reopen hidden.
                    dialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        AutoRelativeLayout collectionLayout = dialog.findViewById(R.id.web_view_collection_layout);
        TextView collectionText = dialog.findViewById(R.id.web_view_collection_text);
        AutoRelativeLayout browLayout = dialog.findViewById(R.id.web_view_brow_layout);
        AutoRelativeLayout referLayout = dialog.findViewById(R.id.web_view_refer_layout);
        AutoRelativeLayout wenkuLayout = dialog.findViewById(R.id.web_view_wenku_layout);
        TextView wenkuText = dialog.findViewById(R.id.web_view_wenku_text);
        // The share row passes the page's URL from webResult to ShareUtils with the current
        // activity.
        browLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(ButtomDialog.this.activity.get(), webResult.getUrl());
                dialog.dismiss();
            }
        });
        // The refresh row reloads the WebView given to the constructor.
        referLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                dialog.dismiss();
            }
        });
        // The collect row posts a CollectRequest carrying the page's webId. The cast throws
        // ClassCastException if the activity is not an RxAppCompatActivity. The sheet is dismissed
        // right away without waiting for the reply; a success toast appears only from onNext.
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                CollectRequest request = new CollectRequest();
                request.setWebId(webResult.getWebId());
                RetrofitManage.getInstance().doHttpDeal(
                        RetrofitManage.httpService.collectionInsert(RetrofitManage.object2Body(request)),(RxAppCompatActivity) ButtomDialog.this.activity.get(),new HttpOnNextListener<String>(){
                            @Override
                            public void onNext(String o) {
                                ToastUtils.show("收藏成功");

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures go to the listener's default error handling, and no
                                // toast is shown here.
                                super.onError(e);

                            }
                        },false
                );
                dialog.dismiss();
            }
        });
        // Opens DownListActivity from the same activity the sheet was built with.
        wenkuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ButtomDialog.this.activity.get(), DownListActivity.class);
                ButtomDialog.this.activity.get().startActivity(intent);
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Returns the display height in pixels. It relies on the activity still being reachable, which
     * holds during construction because the constructor's argument is still in scope.
     */
    private int getWindowHeight() {
        return activity.get().getResources().getDisplayMetrics().heightPixels;
    }

    public BottomSheetDialog getDialog() {
        return dialog;
    }

    public void setDialog(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
    public void onDestory() {

    }
}
