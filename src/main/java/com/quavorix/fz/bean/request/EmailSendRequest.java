package com.quavorix.fz.bean.request;

/**
 * The register request: the login fields and the user's name.
 */
public class EmailSendRequest extends LoginRequest {

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
