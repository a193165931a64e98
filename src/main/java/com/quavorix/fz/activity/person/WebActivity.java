/*
 * Displays a web page described by a WebResult, passed in the launching intent under "WEB", inside
 * a WebView built in code, and reports one opening of that page to the server. onCreate binds the
 * views, reads chooseResult and runs init, which calls loadData to configure and load the WebView
 * and then submitOpen. After init it creates the handler that reveals the video button. The
 * WebViewClient blocks requests whose URL does not start with "http" or contains an entry of
 * chooseResult's comma-separated filter, and it remembers any .m3u8 or .mp4 request in finalM3u8
 * so the floating button can offer three ways to play it. The WebChromeClient drives the progress
 * bar, records page titles in history and moves fullscreen video into a container on the window's
 * decor view, while the bottom bar slides out and in with scrolling, guarded by the shared
 * isAnimateIng flag.
 */
package com.quavorix.fz.activity.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.request.OpenTimeRequest;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.AnimatorUtil;
import com.quavorix.fz.tools.CustomDialog;
import com.quavorix.fz.tools.DownUtils;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.LogUtils;
import com.quavorix.fz.tools.SoftKeyBoardListener;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.exo.ExoPlayerActivity;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.ButtomDialog;
import com.quavorix.fz.widget.SelectPicPopupWindow;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;
import com.quavorix.fz.widget.autolayout.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebActivity extends BaseActivity{

    /** 全屏时视频加载view */
    private View customView;
    /** 普通  ->  全屏  ->  返回  */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /** 全屏容器界面  */
    private FrameLayout fullscreenContainer;
    /**
     * One shared LayoutParams instance that showCustomView uses both for the video view inside the
     * container and for the container inside the decor view, so each fills its parent.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Created in setX5WebView rather than inflated; every later use in lifecycle callbacks, clicks
     * and scripts assumes onCreate has already run that method.
     */
    private WebView healthWeb;
    @BindView(R.id.web_layout)
    FrameLayout webLayout;
    @BindView(R.id.buttom_back)
    ImageView buttomBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_address)
    EditText webAddress;
    @BindView(R.id.buttom_menu)
    ImageView buttomMenu;
    /**
     * Read from the intent in onCreate. submitOpen and setX5WebView use it without a null check,
     * so the intent must carry a WebResult under "WEB"; the web clients do check it for null.
     */
    private WebResult chooseResult;

    @BindView(R.id.show_web_bottom)
    AutoRelativeLayout showWebBottom;
    @BindView(R.id.floatbutton)
    FloatingActionButton floatbutton;
    /**
     * Last .m3u8 or .mp4 URL seen by shouldInterceptRequest; it stays null until one is seen, and
     * each new match replaces it.
     */
    private String finalM3u8=null;//控制视频
    /**
     * Created in onCreate on the main thread, so its messages run there even when startFull posts
     * from the WebView's request thread.
     */
    private Handler openVideoHandle;
    ButtomDialog dialog;
    SelectPicPopupWindow selectPicPopupWindow;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_web);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        chooseResult = (WebResult) getIntent().getSerializableExtra("WEB");
        init();
        // The callback ignores the message content: each message, whenever it arrives, rechecks
        // finalM3u8 and shows the button only if it is set.
        openVideoHandle = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(!StringUtil.isEmpty(finalM3u8)){
                    floatbutton.show();
                }

                return true;
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void init() {
        loadData();
        submitOpen();
    }

    private void submitOpen() {
        // Builds a one-element list holding the web id with an open count of 1, serializes it with
        // object2Body and posts it to addOpenTime. The String response is ignored, and errors go
        // to HttpOnNextListener's own onError.
        List<OpenTimeRequest> list=new ArrayList<>();
        OpenTimeRequest openTimes=new OpenTimeRequest();
        openTimes.setWebId(chooseResult.getWebId());
        openTimes.setOpenTimes(1);
        list.add(openTimes);
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.addOpenTime(RetrofitManage.object2Body(list)),
                WebActivity.this, new HttpOnNextListener<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(String str) {
                    }
                },true);
    }

    @SuppressLint("JavascriptInterface")
    private void loadData() {
        setX5WebView();
        // Nothing happens when the keyboard shows. On hide the view swap runs however the keyboard
        // was closed, so an address that was typed but not submitted is just hidden, with its text
        // left in the field.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                title.setVisibility(View.VISIBLE);
                webAddress.setVisibility(View.GONE);
            }
        });
        webAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_NULL:
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The keyboard's search action (no KeyEvent) or the Enter key going down
                        // loads the page once, https:// put before an address without http; the
                        // action is consumed.
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {//搜索键、回车键
                            onViewClicked();
                            return true;
                        }
                }
                // Other actions, and the Enter key going up, return false so the field's default
                // handling still runs.
                return false;
            }
        });
    }

    private void setX5WebView() {
        // Built with a null attribute set and added to webLayout below, so its settings and
        // clients are all applied in code.
        healthWeb = new WebView(this,null);
        WebSettings settings = healthWeb.getSettings();
        // JavaScript must stay enabled: exeJs injects chooseResult's script after each page load,
        // and pages run their own scripts.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setDisplayZoomControls(false);//不显示缩放图标
        settings.setBuiltInZoomControls(true);//可以放大缩小
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true); // 支持缓存
        // Pages loaded from file URLs may not read other file URLs or any other origin, although
        // file and content access in general is allowed.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setLoadWithOverviewMode(true);

        // 优先读取缓存，没有缓存时走网络
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        // This second check sets the mode again, so on API 21 and above the page runs in
        // MIXED_CONTENT_COMPATIBILITY_MODE, the value set last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        healthWeb.setWebChromeClient(webChromeClient);
        healthWeb.setWebViewClient(webViewClient);
        webLayout.addView(healthWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //longclike
        setLongClick();
        /**
         * 设置WebView 的DownloadListener
         * 实现文件的实时下载
         */
        healthWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //请求权限，
                List<String> permissions=new ArrayList<>();//申请的权限集合
                // On API 23 and above, WRITE_EXTERNAL_STORAGE must be granted at run time. If it
                // is missing, the user gets a warning toast and a permission request with code
                // 1024, and nothing is downloaded in this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    /*----------申请手机权限-------*/
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("应用希望获取读写手机存储权限，网站中存在大量虚假广告，请谨慎下载");
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        String[] permissionsList = new String[permissions.size()];
                        permissions.toArray(permissionsList);
                        requestPermissions(permissionsList,1024);
                    }else{
                        DownUtils.downloadAPK(url, userAgent, contentDisposition, mimetype, contentLength,WebActivity.this);
                        ToastUtils.show("开始下载，在通知栏可查看进度");
                    }
                } else {
                    // Below API 23 the permission is granted at install, so the download starts at
                    // once through DownUtils.downloadAPK.
                    DownUtils.downloadAPK(url, userAgent, contentDisposition, mimetype, contentLength,WebActivity.this);
                    ToastUtils.show("开始下载，在通知栏可查看进度");
                }
            }

        });
        // Loading starts only after the clients, the download listener and the long-click listener
        // are set, so the first page's events reach them.
        String url = chooseResult.getUrl();
        healthWeb.loadUrl(url);
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            // setOnScrollChangeListener exists only from API 23, so on older devices scrolling
            // does not move the bottom bar.
            healthWeb.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Moving right or down hides the bar, moving up shows it, and a purely
                    // leftward move changes nothing. For example, scrollY going from 300 to 250
                    // with scrollX unchanged shows it, while scrollX going from 0 to 10 with
                    // scrollY going from 300 to 250 hides it, because the first test wins. No new
                    // animation starts while isAnimateIng is true.
                    if(scrollX-oldScrollX>0||scrollY-oldScrollY>0){
                        if(!isAnimateIng){
                            AnimatorUtil.translateHide(showWebBottom, new StateListener() {
                                @Override public void onAnimationStart(View view) {
                                    super.onAnimationStart(view);
                                }
                            });
                        }
                    }else if(scrollY-oldScrollY<0){
                        if(!isAnimateIng){
                            AnimatorUtil.translateShow(showWebBottom, new StateListener() {
                                @Override public void onAnimationStart(View view) {
                                    super.onAnimationStart(view);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Undoes showCustomView: it restores the status bar, removes the black container from the
     * decor view, clears both fields, then tells the WebView through the saved callback that
     * fullscreen ended. With no custom view shown it returns at once, so repeated calls do
     * nothing.
     */
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        healthWeb.setVisibility(View.VISIBLE);
    }
    private void setLongClick() {
        healthWeb.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // getHitTestResult describes what lay under the last touch; only image and
                // image-link hits get the menu.
                final WebView.HitTestResult hitTestResult = healthWeb.getHitTestResult();
                //如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() ==WebView.HitTestResult.IMAGE_TYPE  ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ArrayList<String> menuList = new ArrayList<>();
                    menuList.add("保存");
                    menuList.add("分享");
                    menuList.add("取消");
                    selectPicPopupWindow = new SelectPicPopupWindow(WebActivity.this, menuList, new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // 长按的图片地址
                            final String url = hitTestResult.getExtra();
                            // Positions follow the menu list built above: 0 saves, 1 shares, 2
                            // cancels.
                            switch (position) {
                                case 0:
                                    // Saving runs on a new thread, so ImageTools.saveImage stays
                                    // off the main thread.
                                    new Thread(() -> ImageTools.saveImage(WebActivity.this, url)).start();
                                    selectPicPopupWindow.dismiss();
                                    break;
                                case 1:
                                    // The bitmap is fetched on the computation scheduler and the
                                    // share intent is built on the main thread; a failure in
                                    // either step shows the same failure toast.
                                    Observable.create((Observable.OnSubscribe<Bitmap>) subscriber ->
                                            subscriber.onNext(ImageTools.webData2bitmap(url)))
                                            .subscribeOn(Schedulers.computation())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((Bitmap bitmap) -> {
                                                try {
                                                    Intent share_intent = new Intent();
                                                    share_intent.setAction(Intent.ACTION_SEND);
                                                    share_intent.setType("image/*");
                                                    share_intent.putExtra(Intent.EXTRA_STREAM, ImageTools.getImageUri(WebActivity.this, bitmap));
                                                    startActivity(Intent.createChooser(share_intent, "分享图片"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastUtils.show("分享失败");
                                                }
                                            }, (Throwable throwable) -> {
                                                throwable.printStackTrace();
                                                ToastUtils.show("分享失败");
                                            });
                                    // The popup closes right away; the share chooser appears
                                    // later, when the bitmap arrives.
                                    selectPicPopupWindow.dismiss();
                                    break;
                                case 2:
                                    selectPicPopupWindow.dismiss();
                                    break;
                            }

                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    }, "请选择");
                    // 显示窗口
                    selectPicPopupWindow.showAtLocation(BaseActivity.getRootView(WebActivity.this),
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenSize(WebActivity.this,false)[1] / 2);
                    // Returning true consumes the long press on images; returning false lets the
                    // WebView handle other long presses itself.
                    return true;
                }
                return false;
            }
        });
    }

    private WebChromeClient webChromeClient= new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The bar is hidden only at 100 and is shown again by any lower value, so a new load
            // brings it back. Values up to 10 are raised to 10 so the bar always shows some fill:
            // 3 becomes 10 while 45 stays 45, and super receives the raised value.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (progress <= 10) {
                progress = 10;
            }
            progressBar.setProgress(progress);
            super.onProgressChanged(webView,progress);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            // Alerts are confirmed at once without showing anything; returning true tells the
            // WebView the alert was handled, so no default dialog appears.
            jsResult.confirm();
            return true;
        }

        /**
         * 视频加载时进程loading
         */
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is returned, so nothing is drawn while fullscreen video
            // loads.
            FrameLayout frameLayout = new FrameLayout(WebActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        /**
         * 显示自定义VIEW
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Fullscreen video forces landscape; onHideCustomView below switches to portrait, not
            // back to the orientation in use before.
            showCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * 隐藏视频view
         */
        @Override
        public void onHideCustomView() {
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // HisManage.insert is called for every title the WebView reports, with the web id and
            // the WebView's current URL, so one page may call it several times.
            HisManage.insert(chooseResult.getWebId(), webView.getUrl(), s);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Pages whose URL does not start with "http" skip the super call and leave the button
            // and title as they are.
            if (!url.startsWith("http")) {
                return;
            }
            super.onPageStarted(webView, url, bitmap);
            // Each page start hides the video button; a media request from the new page shows it
            // again through startFull.
            floatbutton.hide();//隐藏控制视频FloatingActionButton
            // Titles are shortened with StringUtil.maxString to a limit of 8.
            title.setText(StringUtil.maxString(webView.getTitle(), 8));
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            title.setText(StringUtil.maxString(webView.getTitle(), 8));
            if (chooseResult != null) {
                // The script runs after every finished page load, so each new page opened in this
                // WebView gets it too.
                exeJs(chooseResult.getExeJs());
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load, so pages with certificate problems do not open.
            sslErrorHandler.cancel();
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Runs on a WebView background thread, not the main thread; startFull only writes a
            // field and posts to the main-thread handler.
            final String url= request.getUrl().toString();
            if (isIntercept(url)) {
                LogUtils.showLog("YesIntercept", url);
                // A blocked request gets an empty response with no data stream instead of going to
                // the network.
                return new WebResourceResponse("", "", null);

            }
            // Only URLs for which StringUtil.contentString(url, "http") returns 1 are checked for
            // .m3u8 or .mp4; matching requests are still loaded, not blocked.
            if(StringUtil.contentString(url,"http")==1){
                if(url.contains(".m3u8")||url.contains(".mp4")){
                    startFull(url);
                }
            }
            LogUtils.showLog("NoIntercept", url);
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        // This String overload is the one used on API levels before 21; it applies the same
        // blocking and media rules, without logging.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (isIntercept(url)) {
                return new WebResourceResponse("", "", null);
            }
            if(StringUtil.contentString(url,"http")==1){
                if(url.contains(".m3u8")||url.contains(".mp4")){
                    startFull(url);
                }
            }
            return super.shouldInterceptRequest(webView, url);
        }

        // Returning true stops navigation to any URL containing a filter entry; for example, the
        // filter "ads,track" blocks a link to ".../ads/1". Unlike isIntercept, this does not stop
        // URLs that lack the http prefix.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (chooseResult != null && !StringUtil.isEmpty(chooseResult.getFilter())) {
                // Empty entries between commas, as in "a,,b", become "" and match every URL, since
                // contains("") is always true; trailing commas add no entries because split drops
                // them.
                String[] split = chooseResult.getFilter().split(",");
                for (String str : split) {
                    if (s.contains(str)) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Each media request stores its URL and queues one message for 500 ms later. By then the
     * handler reads the newest URL, so several quick matches end with the last one.
     */
    private void startFull(String url) {
        finalM3u8=url;
        openVideoHandle.sendMessageDelayed(new Message(),500);
    }

    /**
     * Returns true for any URL not starting with "http", such as a "data:" or "blob:" URL, and for
     * any URL containing a filter entry. The prefix test comes first, so such URLs are blocked
     * even when there is no filter.
     */
    private boolean isIntercept(String s) {
        if(!s.startsWith("http")){
            return true;
        }
        if (chooseResult != null && !StringUtil.isEmpty(chooseResult.getFilter())) {
            String[] split = chooseResult.getFilter().split(",");
            for (String str : split) {
                if (s.contains(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 视频播放全屏 **/
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view is shown at a time: a second request is refused by calling its
        // own callback at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The container goes on the decor view, above the activity's content, so the video covers
        // the whole window while healthWeb stays in place underneath.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /** 全屏容器界面 */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        /**
         * Consuming every touch keeps taps on the black area from reaching the page underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @OnClick({R.id.buttom_back, R.id.title, R.id.buttom_menu, R.id.web_down,R.id.floatbutton,R.id.web_address})
    public void onViewClicked(View view) {
        // web_address is in the @OnClick list but matches no case, so tapping the address field
        // does nothing here.
        switch (view.getId()) {
            case R.id.buttom_back:
                finish();
                break;
            case R.id.title:
                // Swaps the title for the address field, pre-filled with the current URL, and
                // opens the keyboard. keyBoardHide swaps them back.
                title.setVisibility(View.GONE);
                webAddress.setVisibility(View.VISIBLE);
                webAddress.setText(healthWeb.getUrl());
                webAddress.setFocusable(true);
                webAddress.setFocusableInTouchMode(true);
                webAddress.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(webAddress, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.buttom_menu:
                // The ButtomDialog gets the WebView and the page's WebResult; the instance is kept
                // in dialog.
                dialog = new ButtomDialog(this, healthWeb, chooseResult);
                break;
            case R.id.web_down:
                // Hides the bottom bar without checking isAnimateIng, unlike the scroll listener.
                AnimatorUtil.translateHide(showWebBottom, new StateListener() {
                    @Override public void onAnimationStart(View view) {
                        super.onAnimationStart(view);

                    }
                });
                break;
            case R.id.floatbutton:
                // Any CustomDialog is dismissed before the player menu is shown.
                CustomDialog.dismissCustom(WebActivity.this);
                ArrayList<String> menuList = new ArrayList<>();
                menuList.add("App播放器");
                menuList.add("系统播放器");
                menuList.add("浏览器");
                selectPicPopupWindow = new SelectPicPopupWindow(this, menuList, new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        selectPicPopupWindow.dismiss();
                        if(position==0){
                            Intent intent = new Intent(WebActivity.this, ExoPlayerActivity.class);
                            intent.putExtra("TITLE",title.getText());
                            intent.putExtra("PLAY_URL", finalM3u8);
                            startActivity(intent);
                        }else if(position==1){
                            Uri uri = Uri.parse(finalM3u8);
                            Intent it = new Intent();
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.setAction(Intent.ACTION_VIEW);
                            it.setDataAndType(uri,"video/*");
                            try {
                                startActivity(it);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.show("没有可以打开该网址的应用");
                            }
                        }else if(position==2){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(finalM3u8);
                            intent.setData(content_url);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.show("没有可以打开该网址的应用");
                            }
                        }
                    }
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }, "选择播放方式(播放失败换其他方式)");
                selectPicPopupWindow.showAtLocation(BaseActivity.getRootView(WebActivity.this),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
    private void setStatusBarVisibility(boolean visibility) {
        // setFlags changes only the FLAG_FULLSCREEN bit given as the mask: true passes 0 and
        // clears it, false passes the flag and sets it.
        int flag = visibility ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shared by every bottom-bar animation in this class: start sets isAnimateIng, while end and
     * cancel clear it, which lets the scroll listener skip new animations.
     */
    class  StateListener implements ViewPropertyAnimatorListener{
        @Override public void onAnimationStart(View view) {
            isAnimateIng=true;
        }

        @Override public void onAnimationEnd(View view) {
            isAnimateIng=false;
        }

        @Override public void onAnimationCancel(View view) {
            isAnimateIng=false;
        }
    }
    private boolean isAnimateIng=false;
    /**
     * Null or empty scripts are skipped. From API 19 the script runs through evaluateJavascript
     * with its result dropped; before that it is loaded as a javascript: URL.
     */
    public void exeJs(String js) {
        if (!StringUtil.isEmpty(js)) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                healthWeb.evaluateJavascript("javascript:" + js, null);
            }else{
                healthWeb.loadUrl("javascript:" + js);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        healthWeb.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwarding pause and resume lets the WebView pause what it can, such as animations,
        // while the activity is in the background.
        healthWeb.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        healthWeb.onResume();
        super.onResume();
    }

    public void onViewClicked() {
        String str = webAddress.getText().toString();
        if (!str.startsWith("http")) {
            str = "https://" + str;
        }
        healthWeb.loadUrl(str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and closes the activity only when there
        // is no history left; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (healthWeb.canGoBack()) {
                healthWeb.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
