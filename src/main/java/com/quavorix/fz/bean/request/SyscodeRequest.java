/*
 * Request body naming a code type as a string, its only field.
 */
package com.quavorix.fz.bean.request;

public class SyscodeRequest {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
