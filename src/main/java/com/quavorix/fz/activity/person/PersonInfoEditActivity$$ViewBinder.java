/*
 * Wires PersonInfoEditActivity's five views and its save click. The InnerUnbinder constructor
 * looks up each required view in source and assigns it to the target's fields. It keeps the save
 * button in its own field and attaches a debouncing listener that forwards clicks to
 * onViewClicked. unbind reverses all of this once: it clears the fields, removes the listener and
 * drops target.
 */
package com.quavorix.fz.activity.person;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class PersonInfoEditActivity$$ViewBinder<T extends PersonInfoEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PersonInfoEditActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the save button so that unbind can detach the listener from the same view it was
     * attached to.
     */
    private View view2131296658;

    /**
     * target is final because the anonymous click listener below captures it.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.personName = finder.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", EditText.class);
      target.personPhone = finder.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", EditText.class);
      // The save button is found once as a plain View and then cast for the field, so the field
      // and the listener share one instance.
      view2131296658 = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
      target.saveBtn = finder.castView(view2131296658, R.id.save_btn, "field 'saveBtn'");
      view2131296658.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.personDataLayout = finder.findRequiredViewAsType(source, R.id.person_data_layout, "field 'personDataLayout'", AutoLinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.personName = null;
      target.personPhone = null;
      target.saveBtn = null;
      target.personDataLayout = null;

      // Removing the listener stops the captured target from receiving clicks after its fields
      // have been cleared.
      view2131296658.setOnClickListener(null);
      view2131296658 = null;

      this.target = null;
    }
  }
}
