/*
 * Fetches pages with Jsoup and builds each request from a rule map: its encode, header, data and
 * keyword entries set the charset, headers and form fields, and a type entry switches GET to POST.
 * Failures are logged or printed and give a null Document or null text.
 */
package com.quavorix.fz.tools.WebUtils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.tools.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebJsoupUtils {
    /**
     * Timeout in milliseconds for every Jsoup request here: 12000 ms, i.e. 12 s.
     */
    public static int outTime = 12000;

    public static Document getDocument(Context context, String url, Map<String, String> fgRule) {
        String encode = "utf-8";
        Map headers = new HashMap();
        Map datas = new HashMap();
        if (fgRule == null) {
            fgRule = new HashMap<>();
        } else {
            if (fgRule.get("encode") != null) {
                encode = fgRule.get("encode");
            }
            if (fgRule.get("header") != null) {
                headers = JSON.parseObject(fgRule.get("header"));
            }
            // The keyword is JSON-encoded and its outer quotes cut off, so it is escaped before
            // being spliced into the data JSON; keyword a"b becomes a\"b before replacing {}.
            if (fgRule.get("data") != null && fgRule.get("keyword") != null) {
                String keyword = JSON.toJSONString(fgRule.get("keyword"));
                String dataStr = String.valueOf(fgRule.get("data")).replace("{}", keyword.substring(1, keyword.length() - 1));
                datas = JSON.parseObject(dataStr);
            }
        }
        Document document = null;
        try {
            Connection connection = Jsoup.connect(url).timeout(outTime).postDataCharset(encode);
            // Any non-null type means a POST with the data fields; otherwise a GET without them.
            if (fgRule.get("type") == null) {
                document = connection.headers(headers).validateTLSCertificates(true).followRedirects(true).get();
            } else {
                document = connection.data(datas).headers(headers).validateTLSCertificates(true)
                        .followRedirects(true).post();
            }
        } catch (Exception e) {
            LogUtils.showLog("errUrl", url);
            e.printStackTrace();
        }
        return document;
    }

    public static String getResponse(String url, Map<String, String> headers) {
        if(headers == null) {
            headers = new HashMap<>();
        }
        Document document = null;
        try {
            document = Jsoup.connect(url).timeout(outTime).headers(headers).validateTLSCertificates(true)
                    .followRedirects(true).get();
            // Returns only the body's text with markup removed; an IOException gives null.
            return document.select("body").text();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
