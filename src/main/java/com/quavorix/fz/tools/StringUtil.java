/*
 * Static string helpers with no shared state.
 */
package com.quavorix.fz.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class StringUtil {


    public static String getHostUrl(String urlStr) {
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return url.getProtocol() + "://" + url.getHost();
    }

    public static boolean isEmpty(String str) {
        if (null == str || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before rounding, so 2.5 shows as "¥2.50"
     * but 1.005, stored just below that, shows as "¥1.00".
     */
    public static String showMoneyText(double money) {
        return "¥" + new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Cuts after length chars and appends "...", so "abcdef" with 3 gives "abc..."; shorter
     * strings and null come back unchanged.
     */
    public static String maxString(String name, int length) {
        if (name == null) return name;
        if (name.length() <= length) {
            return name;
        }
        return name.substring(0, length) + "...";
    }


    /**
     * 判断是否是url(http)
     */
    public static boolean isHttpUrl(String url) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        // matches() needs the whole trimmed input to fit the pattern, so any text around a URL
        // makes it false.
        return Pattern.compile(regex.trim()).matcher(url.trim()).matches();
    }

    /**
     * Reads to the end in 1024-byte chunks and decodes with the named charset. The stream is
     * closed on both paths, and any failure, including an unknown charset, gives null.
     */
    public static String streamToString(InputStream in, String encode) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            byte[] data = out.toByteArray();
            return new String(data, encode);
        } catch (Exception e) {
            try { in.close(); } catch (Exception ignored) { }
            return null;
        }
    }

    /**
     * Counts overlapping matches because the search resumes one char past each match start: "aa"
     * occurs twice in "aaa".
     */
    public static int contentString(String sBeachContent, String zhaoWhat) {
        int count = 0;
        int findStart = 0;
        while (true) {
            int i = sBeachContent.indexOf(zhaoWhat, findStart);
            if (-1 == i) {
                break;
            } else {
                findStart = i + 1;
                ++count;
            }

        }
        return count;
    }
}
