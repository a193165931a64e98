/*
 * Login body of phone and password. Its setters are write-only, and Gson turns it into JSON
 * through RetrofitManage.object2Body.
 */
package com.quavorix.fz.bean.request;

public class LoginRequest {

    private String userPhone;
    private String userPwd;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
