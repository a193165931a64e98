/*
 * String helpers that complete scheme-less URLs, reduce a URL to its scheme and host, fill a {}
 * placeholder, and resolve page links against a page URL.
 */
package com.quavorix.fz.tools.WebUtils;

import com.quavorix.fz.tools.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class UrlUtils {
    /**
     * Port, path and query are dropped, so only scheme and host remain; a malformed URL gives an
     * empty string.
     */
    public static String getRootUrl(String url) {
        URL weburl = null;
        try {
            url = connectHttp(url);
            weburl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        return weburl.getProtocol() + "://" + weburl.getHost();
    }

    public static String connectHttp(String text) {
        // Text already starting with "http", which includes "https", is kept; a protocol-relative
        // "//" gets only "http:".
        if (text != null && !text.startsWith("http")) {
            if (text.startsWith("//")) {
                text = "http:" + text;
            } else {
                text = "http://" + text;
            }
        }
        return text;
    }

    /**
     * Only encode "1" URL-encodes value as UTF-8; every "{}" in url is then replaced by value.
     */
    public static String UrlEncode(String url, String encode, String value) {
        if (!StringUtil.isEmpty(encode)) {
            try {
                if ("1".equals(encode)) {
                    value = URLEncoder.encode(value, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = url.replace("{}", value);
        return url;
    }

    public static String connectStart(String url, String data) {
        if (data == null) {
            return "";
        }
        // Null data gives an empty string. Relative paths resolve against the host root, not the
        // page's directory, and a "/" is added only when data lacks one, so they join with exactly
        // one slash.
        if (data.startsWith("//")) {
            return "http:" + data;
        }
        if (!data.startsWith("http")) {
            return getRootUrl(url) + (data.startsWith("/") ? "" : "/") + data;
        }
        return data;
    }
}
