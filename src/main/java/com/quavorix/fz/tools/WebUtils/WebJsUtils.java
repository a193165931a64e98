/*
 * Loads pages in a pool of off-screen WebViews to collect, per request, the result of an injected
 * script and the rendered HTML. getDocument takes an idle view from waitingQueue or builds one,
 * puts it in searchingQueue and loads the url on the UI thread. When the page finishes, the script
 * result comes back through evaluateJavascript and the HTML through the NsJsCallback bridge; each
 * path calls setWebComp, and after both the view returns to waitingQueue. Image requests are
 * answered with empty responses. The queues are used on the UI thread, and getHtml moves there
 * before touching them.
 */
package com.quavorix.fz.tools.WebUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavorix.fz.application.Application;
import com.quavorix.fz.tools.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebJsUtils {

    /**
     * Matches ".png", ".jpg" or ".gif", or a "w=<digits>&h=<digits>" pair with an optional leading
     * "/".
     */
    private static String pattern = "(\\.png|\\.jpg|\\.gif|(/?w=\\d+&h=\\d+))";
    /**
     * Views currently serving a load; both find methods search only this list.
     */
    private static ArrayList<JsWebview> searchingQueue = new ArrayList<>();
    /**
     * Idle views; getNewWebView takes the oldest first.
     */
    private static ArrayList<JsWebview> waitingQueue = new ArrayList<>();
    /**
     * Delay before a newly built view's expiry message fires: 30000 ms, i.e. 30 s.
     */
    private static Long expireTime = 30000L;

    private Integer maxNum = 10;

    /**
     * The context is cast to Activity, so it must be one. The view is taken and loaded inside
     * runOnUiThread because WebView calls belong on the UI thread.
     */
    public static void getDocument(Context context, final String url, WebviewCallback webviewCallback, final String js, Map<String, String> header) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsWebview newWebView = getNewWebView(context, url, webviewCallback, js, header);
                newWebView.getWebView().loadUrl(url);
            }
        });
    }

    /**
     * Runs on the UI thread from getDocument. Either way the returned view ends in searchingQueue
     * with status 1 and this request's script, url and callback.
     */
    private static JsWebview getNewWebView(Context context, String url, WebviewCallback webviewCallback, String js, Map<String, String> header) {
        JsWebview jsWebview = null;
        // A reused view keeps the tag, handler and user agent it already had, and no new expiry
        // message is sent for it.
        if(waitingQueue.size() != 0) {
            jsWebview = waitingQueue.get(0);
            waitingQueue.remove(0);
        } else {
            jsWebview = new JsWebview();
            jsWebview.setWebView(getWebView());
            // This first url stays the tag that findJsWebView(String) matches on; the page callbacks
            // and the JS bridge match on the view itself.
            jsWebview.getWebView().setTag(url);

            // Returns the web view to the waiting queue if loading takes too long
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    LogUtils.showLog("JsWebview expire", ((JsWebview) msg.obj).getUrl());
                    JsWebview jsWebview = (JsWebview) msg.obj;
                    // Status 0 means both steps already finished and the view is pooled, so the
                    // expiry does nothing; otherwise the view goes to the pool without its results
                    // being delivered.
                    if (jsWebview != null && jsWebview.getStatus() != 0) {
                        searchingQueue.remove(jsWebview);
                        jsWebview.setStatus(0);
                        waitingQueue.add(jsWebview);
                        LogUtils.showLog("JsWebview expire", jsWebview.getUrl());
                    }
                    return false;
                }
            });
            jsWebview.setHandler(handler);
            Message message = new Message();
            // 100 is the message id that setWebComp removes to cancel this expiry.
            message.what = 100;
            message.obj = jsWebview;
            handler.sendMessageDelayed(message, expireTime);
        }
        // These fields are set on new and reused views alike, replacing the previous request's
        // values.
        jsWebview.setExecJs(js);
        jsWebview.setmContext(context);
        jsWebview.setUrl(url);
        jsWebview.setStatus(1);
        jsWebview.setWebviewCallback(webviewCallback);

        // Only a User-Agent header is applied; loadUrl is called without the other headers.
        if(header != null && header.get("User-Agent") != null) {
            jsWebview.getWebView().getSettings().setUserAgentString(header.get("User-Agent"));
        }
        searchingQueue.add(jsWebview);
        return jsWebview;
    }

    /**
     * Returns the first busy view whose tag equals tag, or null when none does.
     */
    public static JsWebview findJsWebView(String tag) {
        for(JsWebview jsWebview : searchingQueue) {
            if(tag.equals(jsWebview.getWebView().getTag())) {
                return jsWebview;
            }
        }
        return null;
    }

    /**
     * Searches only views serving a load; returns null when view serves none.
     */
    public static JsWebview findJsWebView(WebView view) {
        for(JsWebview jsWebview : searchingQueue) {
            if(jsWebview.getWebView() == view) {
                return jsWebview;
            }
        }
        return null;
    }

    /**
     * Builds the view on the application context rather than the caller's Activity; its client
     * drives the two completion steps and blocks images.
     */
    private static WebView getWebView() {
        WebView webView = new WebView(Application.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript needs API 19; below that no step completes here, so only the
                // expiry message can return a view to the pool.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    JsWebview jsWebview = findJsWebView(view);
                    // A view no longer in searchingQueue, already pooled or expired, is ignored.
                    if(jsWebview == null) {
                        return;
                    }
                    if (jsWebview.getExecJs() != null) {
                        // The reported value is the JSON-encoded result of the appended
                        // getScaImgs() call, which execJs or the page must define.
                        view.evaluateJavascript("javascript:" + jsWebview.getExecJs() + " getScaImgs();", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // The callback is skipped when the Activity is finishing, but the
                                // step still counts so the view can be pooled.
                                if (jsWebview.getmContext() != null && !((Activity) jsWebview.getmContext()).isFinishing()) {
                                    jsWebview.getWebviewCallback().jsCallback(value);
                                }
                                setWebComp(jsWebview);
                            }
                        });
                    } else {
                        // Without execJs the script step counts as done, with a null result, so
                        // the HTML alone completes the cycle.
                        jsWebview.getWebviewCallback().jsCallback("null");
                        setWebComp(jsWebview);
                    }
                    // Escape the tag so it stays inside the JS string literal
                    String tag = String.valueOf(jsWebview.getWebView().getTag())
                            .replace("\\", "\\\\").replace("'", "\\'");
                    // Sends the page markup, and the tag, back through this view's bridge.
                    view.loadUrl(String.format("javascript:window.NsJsCallback.getHtml" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>','%s');", tag));
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A matched image URL is answered with an empty response with no data, so the
                // image is not downloaded.
                if(isImg(request.getUrl().toString())) {
                    return new WebResourceResponse("", "", null);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if(isImg(url)) {
                    return new WebResourceResponse("", "", null);
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 不出现缩放工具
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // JavaScript must be enabled for both the injected script and the bridge call.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        // Exposes this view's NsJsCallback to page scripts as window.NsJsCallback, only from API 17,
        // where pages reach no more than its @JavascriptInterface method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new NsJsCallback(webView), "NsJsCallback");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // This later call is the one left in effect, so the views run in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return webView;
    }

    /**
     * find accepts a match anywhere in the URL, so a URL such as "/a.png/b" also counts as an
     * image.
     */
    private static boolean isImg(String imgUrl) {
        Pattern pattern = Pattern.compile(WebJsUtils.pattern);
        Matcher matcher = pattern.matcher(imgUrl);
        if (matcher.find()) {
            LogUtils.showLog("pattern", imgUrl);
            return true;
        }
        return false;
    }

    /**
     * Called once per completed step. Starting from 1, the first step gives 2 and the second gives
     * 3, which moves the view from searchingQueue to waitingQueue and resets it to 0.
     */
    private static void setWebComp(JsWebview jsWebview) {
        jsWebview.setStatus(jsWebview.getStatus() + 1);
        if(jsWebview.getStatus() >= 3) {
            searchingQueue.remove(jsWebview);
            jsWebview.setStatus(0);
            waitingQueue.add(jsWebview);

            // Otherwise the pending expiry could fire after the view was reused, find status 1 and
            // pull it out mid-load.
            jsWebview.getHandler().removeMessages(100);
        }
    }

    /**
     * Called from page JavaScript on the bridge thread with the view's tag and handed to the UI
     * thread; the load is the one this bridge's own view serves. The step is counted even when the
     * Activity is finishing.
     */
    public static class NsJsCallback {
        /**
         * The view this bridge was registered on; getHtml finds its load through this reference,
         * not through the tag argument.
         */
        private WebView webView;

        public NsJsCallback(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void getHtml(final String html, final String tag) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getHtml(html, tag);
                    }
                });
                return;
            }
            // Null when the view was already pooled or expired, so HTML for a load no longer being
            // served is dropped.
            JsWebview jsWebview = findJsWebView(webView);
            if(jsWebview == null) {
                return;
            }
            if (jsWebview.getmContext() != null && !((Activity) jsWebview.getmContext()).isFinishing()) {
                jsWebview.getWebviewCallback().htmlCallback(html);
            }
            setWebComp(jsWebview);
        }
    }
}
