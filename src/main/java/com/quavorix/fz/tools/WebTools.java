/*
 * WebView helpers: run a JavaScript snippet in a page, and keep a static rule list that URLs are
 * matched against by each rule's "rid" value.
 */
package com.quavorix.fz.tools;

import android.os.Build;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

public class WebTools {

    private static List<Map<String, Object>> rulesLocal;

    private static String indexLocalUrl(String urlString) {
        char[] urlChars = urlString.toCharArray();
        boolean isDone = false;
        String domain = "";
        for (char urlChar : urlChars) {
            if (!isDone && urlChar == '.') {
                isDone = true;
                continue;
            }
            if (isDone) {
                if (urlChar == '/') {
                    break;
                }
                domain += urlChar;
            }
        }
        return domain;
    }

    public static void exeJs(final WebView webView, String js) {
        if (!StringUtil.isEmpty(js)) {
            // KitKat and later use evaluateJavascript with its result dropped; older versions load
            // a javascript: URL. Null or empty js does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:" + js, null);
            } else {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    public static void setRules(List<Map<String, Object>> rules) {
        rulesLocal = rules;
    }

    /**
     * Returns the first rule in list order whose rid text occurs in sUrl, or null before setRules
     * or when none matches; a missing rid becomes "null".
     */
    private static Map GetSiteBookParseRule(String sUrl) {
        Map rule = null;
        if (rulesLocal == null) return null;
        for (Map ruleTemp : rulesLocal) {
            String rid = String.valueOf(ruleTemp.get("rid"));
            if (sUrl.contains(rid)) {
                rule = ruleTemp;
                break;
            }
        }
        return rule;
    }
}
