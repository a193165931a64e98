/*
 * Sets up process-wide state at startup. It stores the MD5 hex fingerprint of the app's signing
 * certificate in the static key, publishes the instance in a static field, and initializes
 * LitePal, Bugly and the QbSdk X5 environment. getSignMd5Str reads the first signature,
 * getSignValidString hashes it, and toHexString turns the digest into text.
 */
package com.quavorix.fz.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class Application extends LitePalApplication {

    /**
     * Set in onCreate only after key has been computed, so it is null until this Application has
     * been created.
     */
    public static Application application;
    public static String key;//签名

    @Override
    public void onCreate() {
        super.onCreate();
        key = getSignMd5Str();
        application = this;
        LitePal.initialize(application);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The callback only logs whether the X5 view core loaded; core-finished is ignored.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("@@", "加载内核是否成功:"+b);
            }
        });
    }
    public static Application getApplication(){
        return application;
    }
    /**
     * Returns the hex MD5 of signature 0. It returns null if MD5 is unavailable and an empty
     * string if the package is not found, and it expects the package to carry at least one
     * signature.
     */
    public String getSignMd5Str() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            String signStr = null;
            try {
                signStr = getSignValidString(sign.toByteArray());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return signStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getSignValidString(byte[] paramArrayOfByte) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(paramArrayOfByte);
        //将签名的字节转换为十六进制字符串
        String signStr = toHexString(md5.digest());
        return signStr;
    }

    /**
     * byte 转 Hex字符串
     */
    public String toHexString(byte[] digest) {
        if (digest == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(2*digest.length);
        for (int i = 0; i < digest.length; i++) {

            // Masking to 0..255 makes negative bytes print unsigned, then single digits are
            // padded: byte 0x0A gives "a" then "0a", and byte -1 gives "ff". A 16-byte MD5 yields
            // 32 characters.
            String hex = Integer.toString(0xFF & digest[i], 0x10);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result.append(hex);
        }
        return result.toString();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
