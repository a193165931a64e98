/*
 * Request body of key, data and time. Because time is a primitive long, it is always sent, as 0
 * when unset.
 */
package com.quavorix.fz.bean.request;

public class RedisRequest {

    private String key;
    private String data;
    private long time;

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
