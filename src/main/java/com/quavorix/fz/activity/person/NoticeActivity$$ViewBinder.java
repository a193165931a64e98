/*
 * Binds and releases the header view of a NoticeActivity. bind creates an InnerUnbinder, whose
 * constructor looks up the required header view in source and stores it in the target's field.
 * unbind later clears that field and can succeed only once per binder.
 */
package com.quavorix.fz.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NoticeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call reaches this throw, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;

      this.target = null;
    }
  }
}
