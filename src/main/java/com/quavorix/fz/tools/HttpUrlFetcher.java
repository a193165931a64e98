/*
 * Finds the final address of a URL by asking for each hop without automatic redirects. A 2xx reply
 * returns the current URL, and a 3xx reply follows its Location header by calling the method
 * again.
 */
package com.quavorix.fz.tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUrlFetcher {

    // 获取重定向后的网址
    public static String getRedirectUrl(String url, Map<String, String> headerList) {
        URL serverUrl;
        try {
            serverUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) serverUrl.openConnection();
            // 不让自动redirect
            con.setInstanceFollowRedirects(false);
            // Only the connect step is limited to 5 seconds; the read has no timeout set.
            con.setConnectTimeout(5000);
            // 添加头信息
            for (Map.Entry<String, String> entry : headerList.entrySet()) {
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }
            con.connect();
            int responseCode = con.getResponseCode();
            // 成功，取得url
            if (responseCode / 100 == 2) {
                con.disconnect();
                return url;
            }
            // 重定向
            if (responseCode / 100 == 3) {
                String nextLocation = con.getHeaderField("Location");
                con.disconnect();
                // 如果新地址是相对地址，加全
                if (!nextLocation.startsWith("http")) {
                    URL nextUrl = new URL(url);
                    nextLocation = new URL(nextUrl, nextLocation).toString();
                }
                return getRedirectUrl(nextLocation, headerList);
            }
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This is reached for 4xx, 5xx and other codes, or after an IOException, and returns the
        // URL being checked.
        return url;
    }
}
