/*
 * Shows one web page in a WebView built in code instead of in the layout. The url comes in through
 * the constructor and the arguments bundle. onCreateView inflates the layout and binds
 * progressBar, webLayout and healthInfoWebLayout. initView then configures the WebView, attaches
 * both clients, adds it to webLayout and loads the url. The chrome client drives progressBar from
 * load progress, and onDestroyView removes and destroys the WebView before unbinding, so binding
 * has to happen before initView and teardown after it.
 */
package com.quavorix.fz.fragment.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavorix.fz.R;
import com.quavorix.fz.fragment.BaseFragment;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

import java.io.File;

public class WebFragment extends BaseFragment {

    /**
     * These fields are package-private so WebFragment$$ViewBinder can assign them on bind and null
     * them on unbind.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.web_layout)
    FrameLayout webLayout;
    @BindView(R.id.health_info_web_layout)
    AutoRelativeLayout healthInfoWebLayout;

    /**
     * Null until setX5WebView runs; onDestroyView dereferences it, so initView must have run
     * before the view is destroyed.
     */
    private WebView healthWeb;

    /**
     * Stays null when the no-argument constructor is used and no arguments are set.
     */
    private String url;

    /**
     * Set in onCreateView and used once in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * The url is kept in this field and in the arguments, from which onCreateView reads it back
     * when the system recreates the fragment through the no-argument constructor below.
     */
    @SuppressLint("ValidFragment")
    public WebFragment(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; url is then restored from the arguments in
     * onCreateView.
     */
    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments take precedence over the field, which covers recreation where the
        // one-argument constructor never ran.
        if (getArguments() != null)
            url = getArguments().getString("url");

        root = inflater.inflate(R.layout.fragment_web, null);
        // Binding here gives setX5WebView a non-null webLayout and the chrome client a non-null
        // progressBar.
        unbinder = ButterKnife.bind(this, root);
        return root;

    }

    @Override
    protected void initView() {
        setX5WebView();
    }

    /**
     * Both clients are attached before loadUrl, so the first load already reports progress and
     * errors to them. The view fills webLayout.
     */
    private void setX5WebView() {
        healthWeb = new WebView(getActivity(), null);
        final WebSettings webSettings = healthWeb.getSettings();
        // Lets the page take focus from the first touch, so inputs inside it can receive text.
        healthWeb.requestFocusFromTouch();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setSupportZoom(false);  //不支持缩放
        webSettings.setBuiltInZoomControls(false);//是否显示原生的缩放按钮
        webSettings.setUseWideViewPort(true); //自适应屏幕
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Plain file access stays on, but scripts in file: pages may not read other files or reach
        // other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control获取数据。
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高网页渲染的优先级
        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        // On API 21 and up both branches run in order, and the later call sets the mode in effect,
        // which is compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Called after the individual flags above, so the storage and cache settings it applies
        // are the final ones.
        saveData(webSettings);
        healthWeb.setWebChromeClient(webChromeClient);
        healthWeb.setWebViewClient(webViewClient);
        webLayout.addView(healthWeb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        healthWeb.loadUrl(url);
    }

    /**
     * Turns on DOM storage, the database and the app cache, with the activity's cache directory as
     * the app cache path; if getCacheDir returns null, nothing here changes.
     */
    private void saveData(WebSettings webSettings) {
        File cacheDirFile = getActivity().getCacheDir();
        if (cacheDirFile != null) {
            String cacheDirPath = cacheDirFile.getAbsolutePath();
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDirPath);
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so both clients exist before
     * setX5WebView attaches them.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Only a value of exactly 100 hides the bar; every other value, including a restart
            // after a finished page, shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            }
            // Raises small values to 10 so the bar shows a visible sliver at once: 3 becomes 10,
            // while 45 stays 45. The raised value is also what super receives.
            newProgress = (newProgress > 10) ? newProgress : 10;
            progressBar.setProgress(newProgress);//设置进度值

            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Confirms every alert at once without showing a dialog; returning true tells the
            // WebView the alert has been handled.
            result.confirm();
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // A full-size empty frame is what the WebView shows while a video is loading.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        // Requests to show or hide a custom full-screen view do nothing here.
        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        }

        @Override
        public void onHideCustomView() {

        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        // Returning false lets the WebView load every navigation itself, inside this same view.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // For urls not starting with "http", such as "about:blank", the method returns before
            // calling super.
            if (!url.startsWith("http")) {
                return;
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the load whenever certificate checking fails, so such pages do not
            // display.
            sslErrorHandler.cancel();
        }

        // The WebResourceRequest overload exists only from API 21, hence the NewApi suppression;
        // the String overload below serves older devices.
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return super.shouldInterceptRequest(webView, request);

        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }
    };

    /**
     * The order matters: webLayout is still bound when the WebView is removed, and unbind runs
     * last because it nulls webLayout and progressBar.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webLayout.removeView(healthWeb);
        healthWeb.destroy();
        unbinder.unbind();
    }

}
