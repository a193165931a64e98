/*
 * Binds the result counter and result list fields of the search fragment and clears them again.
 * bind returns an unbinder whose constructor looks up both views in the given source and assigns
 * them to the target. Its unbind sets both fields to null and drops the target.
 */
package com.quavorix.fz.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;

public class SearchFragment$$ViewBinder<T extends com.quavorix.fz.fragment.main.SearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavorix.fz.fragment.main.SearchFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.searchCount = finder.findRequiredViewAsType(source, R.id.search_count, "field 'searchCount'", TextView.class);
      target.novelList = finder.findRequiredViewAsType(source, R.id.novel_list, "field 'novelList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is dropped at the end of unbind, so a second unbind fails here rather than
      // clearing a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.searchCount = null;
      target.novelList = null;

      this.target = null;
    }
  }
}
