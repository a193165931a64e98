/*
 * Abstract page source: a count, a fresh page view, and per-position content filling.
 */
package com.quavorix.fz.tools.ReadPage;

import android.view.View;

public abstract class PageAdapter {

    public abstract int getCount();

    public abstract View getView();

    public abstract void addContent(View view, int position);

}
