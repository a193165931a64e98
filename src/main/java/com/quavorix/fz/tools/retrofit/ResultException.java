package com.quavorix.fz.tools.retrofit;

/**
 * A failed reply, carrying a message meant for the user. Callers name the server's error code
 * too; nothing reads it, so it is not kept.
 */
public class ResultException extends RuntimeException {

    public ResultException(String code, String msg) {
        super(msg);
    }
}
