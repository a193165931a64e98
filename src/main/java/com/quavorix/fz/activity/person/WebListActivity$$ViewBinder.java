/*
 * Binds WebListActivity's header field from the given source and nulls it on unbind. The target is
 * cleared after the first unbind, so a second call throws IllegalStateException.
 */
package com.quavorix.fz.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;

public class WebListActivity$$ViewBinder<T extends WebListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WebListActivity> implements Unbinder {
        protected T target;



        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // This is the only binding, so the layout must contain the header id, or the required
            // lookup fails.
            target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.header = null;


            this.target = null;
        }
    }
}
