package com.quavorix.fz.widget.autolayout.utils;

import android.view.ViewGroup;

/**
 * Adjusts the children of an auto layout before they are measured. The layouts give their sizes
 * in dp, which Android already fits to the screen density, so the sizes are left as they are.
 */
public class AutoLayoutHelper {

    public AutoLayoutHelper(ViewGroup host) {
    }

    /**
     * Called before the host measures its children; keeps every child's size unchanged.
     */
    public void adjustChildren() {
    }
}
