/*
 * Looks up the views of a WebActivity's layout, stores them in its fields and sends clicks on six
 * of them to target.onViewClicked(View), then undoes both on unbind. bind does no work itself. The
 * InnerUnbinder constructor does every lookup and listener assignment, and keeps the clicked views
 * and the target so that unbind can clear them later. unbind must run at most once per binding,
 * because the target field also marks that the bindings are still live.
 */
package com.quavorix.fz.activity.person;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {

    // Each call returns a fresh unbinder, so every bind needs its own unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebActivity> implements Unbinder {

    /**
     * Set to null at the end of unbind; a null here is how a second unbind is detected.
     */
    protected T target;
    /**
     * Each of these six fields keeps one view that got a click listener, so unbind can detach it
     * even after the target's fields are nulled.
     */
    private View view2131296316;
    private View view2131296768;
    private View view2131296800;
    private View view2131296317;
    private View view2131296464;
    private View view2131296802;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequired calls throw IllegalStateException, with the quoted description in the
      // message, when the id is absent from the source, so a layout missing any of these ids fails
      // the whole bind.
      target.webLayout = finder.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.buttom_back, "field 'buttomBack' and method 'onViewClicked'");
      target.buttomBack = finder.castView(view, R.id.buttom_back, "field 'buttomBack'");
      view2131296316 = view;
      // DebouncingOnClickListener ignores a click that comes before the main thread has run the
      // re-enable step posted by the previous click. The flag is shared by all such listeners, so
      // fast taps on two of these views also count once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
      target.title = finder.castView(view, R.id.title, "field 'title'");
      view2131296768 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.web_address, "field 'webAddress' and method 'onViewClicked'");
      target.webAddress = finder.castView(view, R.id.web_address, "field 'webAddress'");
      view2131296800 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.buttom_menu, "field 'buttomMenu' and method 'onViewClicked'");
      target.buttomMenu = finder.castView(view, R.id.buttom_menu, "field 'buttomMenu'");
      view2131296317 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.showWebBottom = finder.findRequiredViewAsType(source, R.id.show_web_bottom, "field 'showWebBottom'", AutoRelativeLayout.class);
      view = finder.findRequiredView(source, R.id.floatbutton, "field 'floatbutton' and method 'onViewClicked'");
      target.floatbutton = finder.castView(view, R.id.floatbutton, "field 'floatbutton'");
      view2131296464 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      // web_down has a click handler but no field, so there is no castView step and nothing to
      // null on the target for it.
      view = finder.findRequiredView(source, R.id.web_down, "method 'onViewClicked'");
      view2131296802 = view;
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
      // A second unbind fails loudly instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webLayout = null;
      target.buttomBack = null;
      target.title = null;
      target.webAddress = null;
      target.buttomMenu = null;
      target.showWebBottom = null;
      target.floatbutton = null;
      target.progressBar = null;

      // Removing the listeners drops the anonymous classes that hold target, so views that outlive
      // the binding no longer keep the activity reachable.
      view2131296316.setOnClickListener(null);
      view2131296316 = null;
      view2131296768.setOnClickListener(null);
      view2131296768 = null;
      view2131296800.setOnClickListener(null);
      view2131296800 = null;
      view2131296317.setOnClickListener(null);
      view2131296317 = null;
      view2131296464.setOnClickListener(null);
      view2131296464 = null;
      view2131296802.setOnClickListener(null);
      view2131296802 = null;

      this.target = null;
    }
  }
}
