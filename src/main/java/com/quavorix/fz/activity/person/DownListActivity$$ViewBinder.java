/*
 * Binds the nine views that DownListActivity declares with @BindView and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each view by its layout id, checks it
 * against its expected type, and stores it in the matching field of the target. unbind sets every
 * one of those fields to null, then drops the target. Calling unbind a second time throws, because
 * the target is already null.
 */
package com.quavorix.fz.activity.person;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.EmptyRecycleView;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class DownListActivity$$ViewBinder<T extends DownListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DownListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType needs each id to exist in the source. The quoted field name only
      // serves as a label for that lookup.
      target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
      target.saveText = finder.findRequiredViewAsType(source, R.id.save_text, "field 'saveText'", TextView.class);
      target.noDataImg = finder.findRequiredViewAsType(source, R.id.no_data_img, "field 'noDataImg'", ImageView.class);
      target.noDataText = finder.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
      target.recycleNoData = finder.findRequiredViewAsType(source, R.id.recycle_no_data, "field 'recycleNoData'", AutoRelativeLayout.class);
      target.tryAgain = finder.findRequiredViewAsType(source, R.id.try_again, "field 'tryAgain'", TextView.class);
      target.recycleNoNet = finder.findRequiredViewAsType(source, R.id.recycle_no_net, "field 'recycleNoNet'", AutoRelativeLayout.class);
      target.pullToRefreshListView = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_list_view, "field 'pullToRefreshListView'", EmptyRecycleView.class);
      target.swipRefershLayout = finder.findRequiredViewAsType(source, R.id.swip_refersh_layout, "field 'swipRefershLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The null target is the only record that unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.saveText = null;
      target.noDataImg = null;
      target.noDataText = null;
      target.recycleNoData = null;
      target.tryAgain = null;
      target.recycleNoNet = null;
      target.pullToRefreshListView = null;
      target.swipRefershLayout = null;

      // Dropping the reference means the binder no longer keeps the activity reachable.
      this.target = null;
    }
  }
}
