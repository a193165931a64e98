/*
 * Binds the two view fields of the recommendation fragment and clears them again. bind returns an
 * unbinder whose constructor looks up the tab strip and the pager in the given source and assigns
 * them to the target. Its unbind sets both fields to null and drops the target.
 */
package com.quavorix.fz.fragment.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;

public class MainRecomendFragment$$ViewBinder<T extends com.quavorix.fz.fragment.main.MainRecomendFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavorix.fz.fragment.main.MainRecomendFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is dropped at the end of unbind, so a second unbind fails here instead of
      // touching a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabLayout = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
