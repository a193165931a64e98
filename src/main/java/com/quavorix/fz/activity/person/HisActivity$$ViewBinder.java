/*
 * Binds the header view of a HisActivity from its layout and clears it again. bind creates an
 * InnerUnbinder that looks up the required header by id and stores it in the target. unbind nulls
 * that field and its own target reference, so a second unbind throws IllegalStateException.
 */
package com.quavorix.fz.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;

public class HisActivity$$ViewBinder<T extends HisActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HisActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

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
