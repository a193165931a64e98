/*
 * Holds the state of one pooled WebView load for WebJsUtils: the view, the page url, the script to
 * run after loading, the callback that receives results, an expiry handler and a status counter.
 */
package com.quavorix.fz.tools.WebUtils;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsWebview {

    private WebView webView;
    private WebViewClient webViewClient;
    private Context mContext;
    /**
     * execJs is evaluated with a getScaImgs() call appended once the page finishes; null skips the
     * script step.
     */
    private String url, execJs;
    /**
     * Stage counter kept by WebJsUtils: 0 means idle in the waiting queue and 1 a started load.
     * Each finished step, script result or page HTML, adds one, and reaching 3 returns the view to
     * the pool.
     */
    private Integer status;
    /**
     * Set only when the view is first built; WebJsUtils removes its message 100 once both steps
     * are done.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExecJs() {
        return execJs;
    }

    public void setExecJs(String execJs) {
        this.execJs = execJs;
    }

    public WebviewCallback getWebviewCallback() {
        return webviewCallback;
    }

    public void setWebviewCallback(WebviewCallback webviewCallback) {
        this.webviewCallback = webviewCallback;
    }

    private WebviewCallback webviewCallback;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
