package com.quavorix.fz.bean;

/**
 * The reply envelope: status "OK" with content, or "ERROR" with errorCode and errorMsg.
 */
public class BaseResult<T> {

    private String status;
    private T content;
    private String errorCode;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public T getContent() {
        return content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
