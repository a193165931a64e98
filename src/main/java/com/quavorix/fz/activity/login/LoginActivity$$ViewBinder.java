/*
 * Connects LoginActivity's annotated fields to the views of a bound layout and routes clicks on
 * the login button and the register link to onViewClicked. bind creates an InnerUnbinder, whose
 * constructor does the lookups. It keeps the two clicked views so unbind can detach their
 * listeners and null every field it set.
 */
package com.quavorix.fz.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.EyedsionHeader;

public class LoginActivity$$ViewBinder<T extends com.quavorix.fz.activity.login.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavorix.fz.activity.login.LoginActivity> implements Unbinder {
    protected T target;

    private View loginButtonView;

    private View toRegistView;

    /**
     * Each lookup is required; the description strings name the field and method for the error
     * raised when an id is missing from the layout.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", CommonEditView.class);
      target.loginByPass = finder.findRequiredViewAsType(source, R.id.login_by_pass, "field 'loginByPass'", CommonEditView.class);
      view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
      target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
      loginButtonView = view;
      // DebouncingOnClickListener collapses rapid repeated taps before they reach onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.to_regist, "field 'toRegist' and method 'onViewClicked'");
      target.toRegist = finder.castView(view, R.id.to_regist, "field 'toRegist'");
      toRegistView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since the first one clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.loginPhone = null;
      target.loginByPass = null;
      target.loginButton = null;
      target.toRegist = null;

      // Removing the listeners drops their references to the activity, which the anonymous
      // listeners hold through target.
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      toRegistView.setOnClickListener(null);
      toRegistView = null;

      this.target = null;
    }
  }
}
