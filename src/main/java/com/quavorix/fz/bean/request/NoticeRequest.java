/*
 * Request body with a single notice type. Gson leaves out the field when it is null.
 */
package com.quavorix.fz.bean.request;

public class NoticeRequest {

    private Integer type;

    public void setType(Integer type) {
        this.type = type;
    }
}
