package com.quavorix.fz.tools;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Produces uppercase hex MD5 digests and builds a request signature from a map of parameters.
 */
public class Md5Tolls {
    public final static String encrypt(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // getBytes() uses the platform default charset, so non-ASCII input depends on it.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, but the mask keeps only the high nibble, so
                // byte 0xA3 gives 'A' and then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins the entries as key=value$ in the map's iteration order, appends "123456" and hashes
     * the result. For {a=1} this hashes "a=1$123456", and an empty map returns null.
     */
    public static String getSignature(Map<String, Object> data) {
        if (!data.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String s : data.keySet()) {
                builder.append(s);
                builder.append("=");
                builder.append(data.get(s));
                builder.append("$");
            }
            builder.append("123456");
            return Md5Tolls.encrypt(builder.toString());
        } else {
            return null;
        }
    }
}
