/*
 * Loads a page in one shared off-screen WebView and reports each http request whose URL contains
 * ".m3u8" or ".mp4" to the most recently registered M3u8Call. getM3u8 stores the callback, builds
 * the view on first use, and loads or reloads the url on the UI thread. Detection happens in the
 * request interceptors, so every matching resource the page requests triggers a call, and one page
 * can trigger several. The view and callback are static, so a new getM3u8 call sends reports from
 * a load still in progress to the new callback.
 */
package com.quavorix.fz.tools.WebUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavorix.fz.application.Application;
import com.quavorix.fz.tools.LogUtils;
import com.quavorix.fz.tools.StringUtil;

public class WebM3u8Utils {
    /**
     * Created by iniWebView on first use and never cleared here.
     */
    private static WebView webView;
    private static M3u8Call m3u8Call;


    private static WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // For non-http URLs only the super call is skipped; the load itself goes on.
            if (!url.startsWith("http")) {
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any TLS certificate error cancels that request instead of proceeding.
            handler.cancel();
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String contextUrl = request.getUrl().toString();
            if (StringUtil.contentString(contextUrl, "http") == 1) {
                // This is a substring test on the whole URL, so a query containing ".mp4" also
                // counts.
                if (contextUrl.contains(".m3u8") || contextUrl.contains(".mp4")) {
                    LogUtils.showLog("m3u8", contextUrl);
                    m3u8Call.call(contextUrl);
                }
            }

            // Returning null lets WebView fetch the resource normally, without passing through the
            // String overload.
            return null;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (StringUtil.contentString(url, "http") == 1) {
                if (url.contains(".m3u8") || url.contains(".mp4")) {
                    LogUtils.showLog("m3u8", url);
                    m3u8Call.call(url);
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this view, so redirected pages still
            // pass through the interceptors.
            return false;
        }
    };

    /**
     * context must be an Activity because of the cast. The callback is stored before the runnable
     * runs and serves this and later loads until it is replaced.
     */
    public static void getM3u8(Context context, final String url, M3u8Call m3u8Call) {
        WebM3u8Utils.m3u8Call = m3u8Call;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    iniWebView();
                }
                // A url equal to the view's current one is reloaded, so its media requests are
                // reported again.
                if (url.equals(webView.getUrl())) {
                    webView.reload();
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }

    public static void iniWebView() {
        webView = new WebView(Application.getContext());
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Images are not loaded; media detection does not need them.
        webSettings.setLoadsImagesAutomatically(false);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 不出现缩放工具
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        // Every load identifies itself as Safari on an iPhone.
        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 12_0 like Mac OS X) AppleWebKit/604.1.38 " +
                "(KHTML, like Gecko) Version/12.0 Mobile/15A372 Safari/604.1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // This later call is the one left in effect, leaving compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Requires the view to exist, so getM3u8 or iniWebView must have run first; the stored
     * callback is not cleared.
     */
    public static void stopLoad() {
        webView.stopLoading();
    }

    /**
     * Called from shouldInterceptRequest, which WebView runs off the UI thread.
     */
    public interface M3u8Call {
        public void call(String url);
    }
}
