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
        translate(view, 0, listener);
    }

    /**
     * Down below its bottom edge.
     */
    public static void translateHide(View view, ViewPropertyAnimatorListener listener) {
        translate(view, view.getHeight(), listener);
    }

    /**
     * Back to its laid-out place from above.
     */
    public static void translateShowUp(View view, ViewPropertyAnimatorListener listener) {
        translate(view, 0, listener);
    }

    /**
     * Up above its top edge.
     */
    public static void translateHideUp(View view, ViewPropertyAnimatorListener listener) {
        translate(view, -view.getHeight(), listener);
    }

    private static void translate(View view, float y, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).translationY(y).setDuration(DURATION).setListener(listener).start();
    }
}
