/*
 * Shows a long toast via the application context and drops any RuntimeException, such as one from
 * a thread without a Looper.
 */
package com.quavorix.fz.tools;

import android.view.View;
import android.widget.Toast;

import com.quavorix.fz.application.Application;

public class ToastUtils {

    private static Toast toast;

    private static View view;

    public static void show(String text) {
        try {
            Toast.makeText(Application.getApplication(), text, Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {

        }

    }

}
