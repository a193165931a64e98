package com.quavorix.fz.tools.retrofit;

/**
 * A failed reply: the server's error code and a message meant for the user.
 */
public class ResultException extends RuntimeException {

    private String code;

    public ResultException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
