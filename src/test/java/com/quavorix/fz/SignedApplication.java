package com.quavorix.fz;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.quavorix.fz.application.Application;

/**
 * The app's Application with the signing certificate a device gives every installed package
 * (Robolectric's package manager has none); robolectric.properties starts it.
 */
public class SignedApplication extends Application {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        super.onCreate();
    }
}
