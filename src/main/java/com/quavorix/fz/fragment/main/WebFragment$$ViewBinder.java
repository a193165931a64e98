/*
 * Generated-style binder that fills WebFragment's three bound view fields from the source view by
 * id and clears them again on unbind. bind does the lookups at once through the returned
 * InnerUnbinder, which keeps the target so unbind can null the same fields.
 */
package com.quavorix.fz.fragment.main;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // WebFragment keeps the returned unbinder and calls unbind on it in onDestroyView.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WebFragment> implements Unbinder {
        protected T target;


        /**
         * The lookups are of the required kind, so the layout given as source has to contain all
         * three ids with views of the listed classes.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
            target.webLayout = finder.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", FrameLayout.class);
            target.healthInfoWebLayout = finder.findRequiredViewAsType(source, R.id.health_info_web_layout, "field 'healthInfoWebLayout'", AutoRelativeLayout.class);
        }

        @Override
        public void unbind() {
            // target is nulled at the end of the first unbind, so any second call takes this
            // branch and throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


            target.progressBar = null;
            target.webLayout = null;
            target.healthInfoWebLayout = null;

            this.target = null;
        }
    }
}
