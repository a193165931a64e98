/*
 * Binds the settings screen's header, version label and three rows to the activity's fields, and
 * sends clicks on the agreement, logout and reset-password rows to one onViewClicked handler. The
 * constructor looks up and wires every view. unbind clears the fields, detaches the three
 * listeners and refuses a second call.
 */
package com.quavorix.fz.activity.person;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SetActivity> implements Unbinder {
    protected T target;

    /**
     * Each row view is held so its listener can be removed during unbind. These three fields map
     * one-to-one to the three clickable rows.
     */
    private View view2131296548;

    private View view2131296546;

    private View view2131296295;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.personSetVersion = finder.findRequiredViewAsType(source, R.id.person_set_version, "field 'personSetVersion'", TextView.class);
      // Each row must exist in the layout, or binding fails with the row's field name in the
      // message.
      view = finder.findRequiredView(source, R.id.login_out, "field 'loginOut' and method 'onViewClicked'");
      target.loginOut = finder.castView(view, R.id.login_out, "field 'loginOut'");
      view2131296546 = view;
      // All three rows share the same handler, and the handler tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.login_reset_pwd, "field 'loginResetPwd' and method 'onViewClicked'");
      target.loginResetPwd = finder.castView(view, R.id.login_reset_pwd, "field 'loginResetPwd'");
      view2131296548 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
      // The same find, cast, hold and listen steps repeat for the agreement row.
      view = finder.findRequiredView(source, R.id.agrement, "field 'agrement' and method 'onViewClicked'");
      target.agrement = finder.castView(view, R.id.agrement, "field 'agrement'");
      view2131296295 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Later calls fail here because this.target is set to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.personSetVersion = null;
      target.loginOut = null;
      target.loginResetPwd = null;
      target.agrement = null;

      // Clears the field names only after the listeners are detached, since each held view is
      // needed for that call.
      view2131296548.setOnClickListener(null);
      view2131296548 = null;
      view2131296546.setOnClickListener(null);
      view2131296546 = null;
      view2131296295.setOnClickListener(null);
      view2131296295 = null;

      this.target = null;
    }
  }
}
