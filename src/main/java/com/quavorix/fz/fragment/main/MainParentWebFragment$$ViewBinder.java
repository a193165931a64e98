/*
 * Binds MainParentWebFragment's tabLayout and viewPager fields to the views with those ids in the
 * given source, and clears them on unbind. Each bind call returns its own unbinder holding the
 * target.
 */
package com.quavorix.fz.fragment.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;

public class MainParentWebFragment$$ViewBinder<T extends MainParentWebFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MainParentWebFragment> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Both views are required and must have the stated types, so the fragment's layout
            // must contain both ids.
            target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one drops the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tabLayout = null;
            target.viewPager = null;

            this.target = null;
        }
    }
}
