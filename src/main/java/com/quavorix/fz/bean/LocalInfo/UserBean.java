/*
 * Holds the signed-in user (id, token, phone and name) as a LitePal row. The token has no setter
 * here, so it can only be filled field by field, as Gson parsing or a LitePal load does.
 */
package com.quavorix.fz.bean.LocalInfo;

import org.litepal.crud.DataSupport;

public class UserBean extends DataSupport {

    private Integer userId;
    private String token;
    private String userPhone;
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
