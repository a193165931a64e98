/*
 * Binds the reader screen's list, pureMode layout, title and header into the activity's fields and
 * clears them again. bind returns an InnerUnbinder whose constructor looks up each view by id in
 * the source. Each view must be present and of the given type. unbind nulls the same four fields
 * and then its own target.
 */
package com.quavorix.fz.activity.search;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class MhReadActivity$$ViewBinder<T extends MhReadActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MhReadActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
      target.pureMode = finder.findRequiredViewAsType(source, R.id.pure_mode, "field 'pureMode'", AutoLinearLayout.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already nulled at the end of the first call, so it throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.list = null;
      target.pureMode = null;
      target.title = null;
      target.header = null;

      this.target = null;
    }
  }
}
