/*
 * Resolves storage locations: whether external storage is mounted read-write, the app's internal
 * files directory, and a per-package folder path under the public Downloads directory.
 */
package com.quavorix.fz.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardTools {

    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAbsolutePath(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public static String getDownUrl(Activity activity) {
        File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Returns the path with a trailing slash and does not create the folder.
        return downPath.getPath() + "/" + activity.getApplication().getPackageName() + "/";
    }
}
