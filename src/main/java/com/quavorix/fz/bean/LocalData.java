/*
 * Keeps local app state in LitePal tables and SharedPreferences. The user profile and the display
 * settings each live in one row with id 1. Save methods insert that row when the table is empty
 * and otherwise update row 1, while readers fetch id 1. Login state is kept in that user row,
 * where userId -1 means logged out, and Gson round-trips turn server results into stored beans.
 */
package com.quavorix.fz.bean;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavorix.fz.bean.LocalInfo.LocalStatus;
import com.quavorix.fz.bean.LocalInfo.UserBean;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.tools.LogUtils;

import java.lang.reflect.Field;

import org.litepal.crud.DataSupport;

public class LocalData {

    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] APPLY_STATUS = {"申请中", "已同意", "已拒绝","已取消"};

    public static String[] GENDER_STATUS = {"女","男","保密"};

    public static UserBean getUserInfo() {
        return DataSupport.find(UserBean.class, 1);
    }

    /**
     * 存储个人资料
     */
    public static void saveUserBean(UserResult userResult) {
        // Copies userResult into a UserBean by field name and stores the server id as userId. On
        // an empty table save() inserts a row before update(1L) writes the fields to row 1.
        UserBean userBean;
        int count = DataSupport.count(UserBean.class);
        if (count == 0) {
            userBean = new UserBean();
        } else {
            userBean = getUserInfo();
        }
        userBean = modelAconvertoB(userResult, UserBean.class);
        userBean.setUserId(userResult.getId());
        if (count == 0) {
            userBean.save();
        }
        userBean.update(1L);
    }

    /**
     * 将视图A转化为视图B
     */
    public static <A, B> B modelAconvertoB(A A, Class<B> B) {
        // Serializes A to JSON and parses it as B, so fields carry over only where names and JSON
        // types match. Any exception returns null.
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(A), B);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearUser() {
        // Keeps the row and sets userId to -1, which isLogin reads as logged out. With no row it
        // does nothing.
        UserBean userBean = getUserInfo();
        if (userBean == null) {
            return;
        }
        userBean.setUserId(-1);
        userBean.save();
    }

    public static void saveUserBean(UserBean userBean) {
        // Only writes onto row 1 and inserts nothing when the table is empty.
        userBean.update(1L);
    }

    public static boolean isLogin() {
        UserBean userBean = getUserInfo();
        return userBean != null && userBean.getUserId() != -1;
    }

    public static LocalStatus getLocalStatus(){
        // Never returns null: when row 1 is missing, a fresh LocalStatus is returned.
        LocalStatus localStatus = DataSupport.find(LocalStatus.class,1L);
        return localStatus == null ? new LocalStatus():localStatus;
    }

    public static void saveLocalStatus(LocalStatus localStatus){
        // Partial update: only the non-null fields of localStatus are copied and put in values.
        // Passing just textSize, for example, changes only that column and leaves bgColor and
        // isWebFloat as stored.
        LocalStatus storedStatus;

        int count = DataSupport.count(LocalStatus.class);
        if (count==0){
            storedStatus = new LocalStatus();
        }else {
            storedStatus = getLocalStatus();
        }
        ContentValues values = new ContentValues();
        if (localStatus.getIsWebFloat()!=null){
            storedStatus.setIsWebFloat(localStatus.getIsWebFloat());
            values.put("isWebFloat",localStatus.getIsWebFloat());
        }
        if (localStatus.getBgColor()!=null){
            storedStatus.setBgColor(localStatus.getBgColor());
            values.put("bgColor",localStatus.getBgColor());
        }
        if (localStatus.getTextSize()!=null){
            storedStatus.setTextSize(localStatus.getTextSize());
            values.put("textSize",localStatus.getTextSize());
        }
        if (count == 0){
            // The first save inserts a row that holds only the supplied fields.
            storedStatus.save();
        }else {
            try {
                Field field = storedStatus.getClass().getSuperclass().getDeclaredField("baseObjId");
                field.setAccessible(true);
                long baseObjId = (long) field.get(storedStatus);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            DataSupport.update(LocalStatus.class,values,1L);
        }
    }

    /**
     * 本地存储工具
     */
    public static void saveSharedPreferences(Context context, String key, String value) {
        LogUtils.showLog("saveMainId", value);
        // Writes synchronously with commit() to the private "shringvip" file and passes the value
        // to LogUtils.showLog.
        SharedPreferences.Editor editor = context.getSharedPreferences("shringvip", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();//提交更新数据
    }

    public static String getSharePreferences(Context context, String key) {
        SharedPreferences reader = context.getSharedPreferences("shringvip", Context.MODE_PRIVATE);
        // A missing key returns the string "-1".
        String value = reader.getString(key, "-1");
        LogUtils.showLog("saveMainId", value);
        return value;
    }
}
