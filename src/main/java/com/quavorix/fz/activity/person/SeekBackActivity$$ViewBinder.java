/*
 * Binds the feedback screen's header, description label, input box and submit button to the
 * activity's fields, and routes submit clicks to the activity's onViewClicked. The constructor
 * does all lookups and wiring at once; unbind later clears the fields and the click listener.
 */
package com.quavorix.fz.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;

public class SeekBackActivity$$ViewBinder<T extends SeekBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SeekBackActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the submit button so unbind can detach its listener after the activity's field is
     * cleared.
     */
    private View view2131296733;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.feedbackContentDesc = finder.findRequiredViewAsType(source, R.id.feedback_content_desc, "field 'feedbackContentDesc'", TextView.class);
      target.feedbackContent = finder.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
      // The lookup fails if the layout has no view with this id, so a renamed id shows up at bind
      // time rather than later as a null field.
      view = finder.findRequiredView(source, R.id.sub_button, "field 'subButton' and method 'onViewClicked'");
      target.subButton = finder.castView(view, R.id.sub_button, "field 'subButton'");
      view2131296733 = view;
      // Filters rapid repeat taps before forwarding, so one burst of taps sends one request.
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
      // A second unbind fails here instead of dereferencing the cleared holder below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.feedbackContentDesc = null;
      target.feedbackContent = null;
      target.subButton = null;

      view2131296733.setOnClickListener(null);
      view2131296733 = null;

      this.target = null;
    }
  }
}
