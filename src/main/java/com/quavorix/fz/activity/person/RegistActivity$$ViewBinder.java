/*
 * Wires RegistActivity's header, its three CommonEditView inputs, the register button and the
 * agreement text, and routes clicks on the last two to onViewClicked. The InnerUnbinder
 * constructor finds each required view in source, assigns the fields and attaches debouncing
 * listeners. Each clickable view is also held in its own field so unbind can detach its listener.
 * unbind clears the six fields and both listeners, then sets target to null, so a repeat call
 * throws.
 */
package com.quavorix.fz.activity.person;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.EyedsionHeader;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegistActivity> implements Unbinder {
    protected T target;

    /**
     * The agreement view, kept so unbind can remove its click listener.
     */
    private View view2131296295;

    /**
     * The register button, kept so unbind can remove its click listener.
     */
    private View view2131296644;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.registPhone = finder.findRequiredViewAsType(source, R.id.regist_phone, "field 'registPhone'", CommonEditView.class);
      target.registByPass = finder.findRequiredViewAsType(source, R.id.regist_by_pass, "field 'registByPass'", CommonEditView.class);
      target.registByName = finder.findRequiredViewAsType(source, R.id.regist_by_name, "field 'registByName'", CommonEditView.class);
      // Both clickable views forward to the same onViewClicked, which tells them apart by view id.
      view2131296644 = finder.findRequiredView(source, R.id.regist_button, "field 'registButton' and method 'onViewClicked'");
      target.registButton = finder.castView(view2131296644, R.id.regist_button, "field 'registButton'");
      view2131296644.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view2131296295 = finder.findRequiredView(source, R.id.agrement, "field 'agrement' and method 'onViewClicked'");
      target.agrement = finder.castView(view2131296295, R.id.agrement, "field 'agrement'");
      view2131296295.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is null only after an earlier unbind, so calling unbind twice fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.registPhone = null;
      target.registByPass = null;
      target.registByName = null;
      target.registButton = null;
      target.agrement = null;

      // Each listener is removed from the exact view instance it was set on, using the fields
      // saved in the constructor.
      view2131296644.setOnClickListener(null);
      view2131296644 = null;
      view2131296295.setOnClickListener(null);
      view2131296295 = null;

      this.target = null;
    }
  }
}
