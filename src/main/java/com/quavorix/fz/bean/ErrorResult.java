/*
 * Holds one text value, data, with a getter and a setter.
 */
package com.quavorix.fz.bean;

public class ErrorResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
