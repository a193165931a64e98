/*
 * Binds the search screen's header, tab strip and pager into the activity's fields and clears them
 * again. The InnerUnbinder constructor looks up each view by id, requiring it to exist with the
 * given type. unbind nulls those three fields, then drops its target, so a second call throws
 * IllegalStateException.
 */
package com.quavorix.fz.activity.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.headerView = finder.findRequiredViewAsType(source, R.id.header, "field 'headerView'", EyedsionHeader.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headerView = null;
      target.tabLayout = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
