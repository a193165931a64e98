/*
 * Binds the reading screen's views for Butter Knife. bind hands the target and source to
 * InnerUnbinder, whose constructor looks up each view by id and stores it in the matching activity
 * field. On fourteen of those views it also sets a debouncing click listener that forwards to
 * target.onViewClicked. The unbinder keeps the target and each clickable view so that unbind can
 * later null all twenty-one activity fields, detach those listeners and drop its own references; a
 * second unbind throws.
 */
package com.quavorix.fz.activity.search;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.tools.ReadPage.ScanView;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class XsReadActivity$$ViewBinder<T extends XsReadActivity> implements ViewBinder<T> {
  /**
   * Returns a fresh unbinder on each call. All lookups and listener wiring run inside its
   * constructor, so a missing or wrongly typed view fails here, at bind time, rather than on first
   * use.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds one target until unbind, plus one field per clickable view. Those views need their
   * listeners removed later, while the activity's other view fields are only nulled.
   */
  protected static class InnerUnbinder<T extends XsReadActivity> implements Unbinder {
    protected T target;

    /**
     * Each of the view fields below keeps one clickable view found in the constructor, so that
     * unbind can reach it again to clear its click listener.
     */
    private View view2131296628;

    private View view2131296630;

    private View view2131296632;

    private View view2131296626;

    private View view2131296348;

    private View view2131296349;

    private View view2131296350;

    private View view2131296351;

    private View view2131296352;

    private View view2131296758;

    private View view2131296759;

    private View view2131296760;

    private View view2131296761;

    private View view2131296762;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reused for every clickable lookup. The view is found as a plain View and then cast to the
      // field's type, so the same instance can also be kept for unbind.
      View view;
      // findRequiredViewAsType fails with the quoted description if the id is not in source or the
      // view is not of the given class. Views without a click binding are not kept by the
      // unbinder.
      target.pureModeColor = finder.findRequiredViewAsType(source, R.id.pure_mode_color, "field 'pureModeColor'", AutoLinearLayout.class);
      target.pureModeSize = finder.findRequiredViewAsType(source, R.id.pure_mode_size, "field 'pureModeSize'", AutoLinearLayout.class);
      target.pureMode = finder.findRequiredViewAsType(source, R.id.pure_mode, "field 'pureMode'", AutoLinearLayout.class);
      target.pureModeDayImg = finder.findRequiredViewAsType(source, R.id.pure_mode_day_img, "field 'pureModeDayImg'", ImageView.class);
      // The description names both the field and the method because this view serves both.
      view = finder.findRequiredView(source, R.id.pure_mode_day, "field 'pureModeDay' and method 'onViewClicked'");
      // castView takes its result type from the field being assigned, here the activity's
      // AutoRelativeLayout.
      target.pureModeDay = finder.castView(view, R.id.pure_mode_day, "field 'pureModeDay'");
      view2131296628 = view;
      // Butter Knife's DebouncingOnClickListener collapses rapid repeated clicks into one, so a
      // quick double tap does not, for example, toggle day and night twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Every clickable view here routes to the same onViewClicked, which tells them apart by
          // id. The listener captures the constructor's target rather than this.target, so it
          // keeps reaching the activity until unbind removes it.
          target.onViewClicked(clicked);
        }
      });
      // activityNext and scanView get no click binding here; the activity adds its own page,
      // long-click and touch listeners to scanView after binding.
      target.activityNext = finder.findRequiredViewAsType(source, R.id.activity_next, "field 'activityNext'", CoordinatorLayout.class);
      target.scanView = finder.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ScanView.class);
      view = finder.findRequiredView(source, R.id.pure_mode_dir, "field 'pureModeDir' and method 'onViewClicked'");
      target.pureModeDir = finder.castView(view, R.id.pure_mode_dir, "field 'pureModeDir'");
      view2131296630 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.pure_mode_text_size, "field 'pureModeTextSize' and method 'onViewClicked'");
      target.pureModeTextSize = finder.castView(view, R.id.pure_mode_text_size, "field 'pureModeTextSize'");
      view2131296632 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.pure_mode_bgcolor, "field 'pureModeBgcolor' and method 'onViewClicked'");
      target.pureModeBgcolor = finder.castView(view, R.id.pure_mode_bgcolor, "field 'pureModeBgcolor'");
      view2131296626 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.header_text = finder.findRequiredViewAsType(source, R.id.header_text, "field 'header_text'", TextView.class);
      // color1 to color5 are ImageView fields in the activity, so castView yields an ImageView for
      // each.
      view = finder.findRequiredView(source, R.id.color1, "field 'color1' and method 'onViewClicked'");
      target.color1 = finder.castView(view, R.id.color1, "field 'color1'");
      view2131296348 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.color2, "field 'color2' and method 'onViewClicked'");
      target.color2 = finder.castView(view, R.id.color2, "field 'color2'");
      view2131296349 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.color3, "field 'color3' and method 'onViewClicked'");
      target.color3 = finder.castView(view, R.id.color3, "field 'color3'");
      view2131296350 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.color4, "field 'color4' and method 'onViewClicked'");
      target.color4 = finder.castView(view, R.id.color4, "field 'color4'");
      view2131296351 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.color5, "field 'color5' and method 'onViewClicked'");
      target.color5 = finder.castView(view, R.id.color5, "field 'color5'");
      view2131296352 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // The five text-size labels are TextViews; when one is clicked, the activity reads its
      // rendered size.
      view = finder.findRequiredView(source, R.id.text_size_24, "field 'textSize24' and method 'onViewClicked'");
      target.textSize24 = finder.castView(view, R.id.text_size_24, "field 'textSize24'");
      view2131296758 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.text_size_32, "field 'textSize32' and method 'onViewClicked'");
      target.textSize32 = finder.castView(view, R.id.text_size_32, "field 'textSize32'");
      view2131296759 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.text_size_40, "field 'textSize40' and method 'onViewClicked'");
      target.textSize40 = finder.castView(view, R.id.text_size_40, "field 'textSize40'");
      view2131296760 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.text_size_48, "field 'textSize48' and method 'onViewClicked'");
      target.textSize48 = finder.castView(view, R.id.text_size_48, "field 'textSize48'");
      view2131296761 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.text_size_56, "field 'textSize56' and method 'onViewClicked'");
      target.textSize56 = finder.castView(view, R.id.text_size_56, "field 'textSize56'");
      view2131296762 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local so that a repeated call can be detected. this.target is
      // nulled at the end, so the next call throws instead of touching released views.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity's fields releases the views. Any activity code that runs after this
      // sees null fields.
      target.pureModeColor = null;
      target.pureModeSize = null;
      target.pureMode = null;
      target.pureModeDayImg = null;
      target.pureModeDay = null;
      target.activityNext = null;
      target.scanView = null;
      target.pureModeDir = null;
      target.pureModeTextSize = null;
      target.pureModeBgcolor = null;
      target.header_text = null;
      target.color1 = null;
      target.color2 = null;
      target.color3 = null;
      target.color4 = null;
      target.color5 = null;
      target.textSize24 = null;
      target.textSize32 = null;
      target.textSize40 = null;
      target.textSize48 = null;
      target.textSize56 = null;

      // Each listener is detached before its view reference is dropped, because the listener still
      // holds the activity through the captured target.
      view2131296628.setOnClickListener(null);
      view2131296628 = null;
      view2131296630.setOnClickListener(null);
      view2131296630 = null;
      view2131296632.setOnClickListener(null);
      view2131296632 = null;
      view2131296626.setOnClickListener(null);
      view2131296626 = null;
      view2131296348.setOnClickListener(null);
      view2131296348 = null;
      view2131296349.setOnClickListener(null);
      view2131296349 = null;
      view2131296350.setOnClickListener(null);
      view2131296350 = null;
      view2131296351.setOnClickListener(null);
      view2131296351 = null;
      view2131296352.setOnClickListener(null);
      view2131296352 = null;
      view2131296758.setOnClickListener(null);
      view2131296758 = null;
      view2131296759.setOnClickListener(null);
      view2131296759 = null;
      view2131296760.setOnClickListener(null);
      view2131296760 = null;
      view2131296761.setOnClickListener(null);
      view2131296761 = null;
      view2131296762.setOnClickListener(null);
      view2131296762 = null;

      // Cleared last; this is what the null check above uses to detect that the bindings are
      // already released.
      this.target = null;
    }
  }
}
