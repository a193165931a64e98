/*
 * One key and value pair with no setters, so only parsing fills it.
 */
package com.quavorix.fz.bean.result;

public class SyscodeResult {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
