package com.quavorix.fz.bean.result;

/**
 * The user of a login or register reply. LocalData copies the fields into UserBean through Gson.
 */
public class UserResult {

    private Integer id;
    private String userPhone;
    private String userName;
    private String token;

    public Integer getId() {
        return id;
    }
}
