package com.quavorix.fz.tools;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Slides a bar out of sight by its own height and back to its place.
 */
public class AnimatorUtil {

    private static final long DURATION = 300;

    /**
     * Back to its laid-out place.
     */
    public static void translateShow(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationY(0).setDuration(DURATION).setListener(listener).start();
    }

    /**
     * Down below its bottom edge.
     */
    public static void translateHide(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationY(view.getHeight()).setDuration(DURATION).setListener(listener).start();
    }

    /**
     * Back to its laid-out place from above.
     */
    public static void translateShowUp(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationY(0).setDuration(DURATION).setListener(listener).start();
    }

    /**
     * Up above its top edge.
     */
    public static void translateHideUp(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationY(-view.getHeight()).setDuration(DURATION).setListener(listener).start();
    }
}
