/*
 * Binds SearchDefActivity's view fields to views looked up by id in the given source and routes
 * clicks on the open_web and send_url views to the target's onViewClicked. bind only creates an
 * InnerUnbinder, whose constructor does all the lookups and attaches the listeners. The unbinder
 * keeps the target and both clicked views so that unbind can null the fields and detach those
 * listeners. unbind works once: it clears the target, so a second call throws.
 */
package com.quavorix.fz.activity.search;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class SearchDefActivity$$ViewBinder<T extends SearchDefActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchDefActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener from the open_web view; the second field plays
     * the same role for send_url.
     */
    private View view2131624257;

    private View view2131624258;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent or the view has another type; the
      // quoted text names the field in that error.
      target.novelImg = finder.findRequiredViewAsType(source, R.id.novel_img, "field 'novelImg'", ImageView.class);
      target.novelFrom = finder.findRequiredViewAsType(source, R.id.novel_from, "field 'novelFrom'", TextView.class);
      target.novelName = finder.findRequiredViewAsType(source, R.id.novel_name, "field 'novelName'", TextView.class);
      target.novelAuthon = finder.findRequiredViewAsType(source, R.id.novel_authon, "field 'novelAuthon'", TextView.class);
      target.novelUpdate = finder.findRequiredViewAsType(source, R.id.novel_update, "field 'novelUpdate'", TextView.class);
      target.readLayout = finder.findRequiredViewAsType(source, R.id.read_layout, "field 'readLayout'", AutoLinearLayout.class);
      target.data = finder.findRequiredViewAsType(source, R.id.data, "field 'data'", AutoRelativeLayout.class);
      target.chooseDir = finder.findRequiredViewAsType(source, R.id.choose_dir, "field 'chooseDir'", GridView.class);
      target.eyeHeader = finder.findRequiredViewAsType(source, R.id.header, "field 'eyeHeader'", EyedsionHeader.class);
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout_def, "field 'rootLayout'", AutoLinearLayout.class);
      view2131624257 = finder.findRequiredView(source, R.id.open_web, "method 'onViewClicked'");
      // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
      // runs the re-enable it posts, so a double tap calls onViewClicked once.
      view2131624257.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view2131624258 = finder.findRequiredView(source, R.id.send_url, "method 'onViewClicked'");
      view2131624258.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call lands here instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.novelImg = null;
      target.novelFrom = null;
      target.novelName = null;
      target.novelAuthon = null;
      target.novelUpdate = null;
      target.readLayout = null;
      target.data = null;
      target.chooseDir = null;
      target.eyeHeader = null;
      target.rootLayout = null;

      // Each listener is removed before its reference is dropped, so the view stops holding an
      // anonymous class that refers to the target.
      view2131624257.setOnClickListener(null);
      view2131624257 = null;
      view2131624258.setOnClickListener(null);
      view2131624258 = null;

      this.target = null;
    }
  }
}
