/*
 * Holds server addresses and ad and signature constants, plus helpers that read the stored user
 * through LocalData and log the user out.
 */
package com.quavorix.fz.application;

import android.app.Activity;
import android.content.Intent;

import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.tools.AppManager;

public class Content {

    public static String BASE_URL = "http://203.0.113.1:8182";

    public static final String  AD_APPID    =  "YOUR_AD_APP_ID";
    public static final String  AD_POSTID   =  "YOUR_AD_POST_ID";
    public static final String  AD_BINNER   =  "YOUR_AD_BANNER_ID";
    public static final String Signature = "123456";

    /**
     * Built once at class load from BASE_URL, so reassigning BASE_URL later leaves these links
     * unchanged.
     */
    public static String user_agreement = BASE_URL+"/page/user_agreement";
    public static String privacy_policy = BASE_URL+"/page/privacy_policy";


    /**
     * Any failure, including having no stored user, yields an empty string instead of an
     * exception.
     */
    public static String getToken(){
        try {
            return LocalData.getUserInfo().getToken();
        }catch (Exception e){
            return "";
        }
    }

    public static String getPhone(){
        try {
            return LocalData.getUserInfo().getUserPhone();
        }catch (Exception e){
            return "";
        }
    }
    /**
     * Clears the stored user first, then calls AppManager.finishBeforActivity, opens LoginActivity
     * and finishes the calling activity.
     */
    public static void logout(Activity activity){
        LocalData.clearUser();
        AppManager.finishBeforActivity(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

}
