/*
 * Binds WebDefActivity's view fields to views found in the given source and routes clicks on
 * open_web and collection to target.onViewClicked. Unbinding undoes this. bind only creates an
 * InnerUnbinder, and that constructor does every lookup and listener assignment. The unbinder
 * keeps the target and the two clickable views so that unbind can detach both listeners and null
 * every field. It also nulls its own target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.quavorix.fz.activity.person;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.CircleTextImage;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.FlowLayout.TagFlowLayout;

public class WebDefActivity$$ViewBinder<T extends WebDefActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned Unbinder is the only handle for releasing these bindings, so the caller
        // must keep it to undo them.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WebDefActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind and checked at the start of unbind, so a
         * repeated unbind is detected rather than silently ignored.
         */
        protected T target;

        /**
         * Holds the collection view, which gets a click listener but no field, so unbind can clear
         * that listener.
         */
        private View view2131296345;

        /**
         * Holds the open_web view so unbind can clear the listener set on it.
         */
        private View view2131296597;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // A required lookup fails with an exception when the id is missing from source or the
            // view has another type, so the layout must contain every id bound below.
            target.header = finder.findRequiredViewAsType(source, R.id.header, "field 'header'", EyedsionHeader.class);
            target.webImg = finder.findRequiredViewAsType(source, R.id.web_img, "field 'webImg'", ImageView.class);
            target.webTitle = finder.findRequiredViewAsType(source, R.id.web_title, "field 'webTitle'", TextView.class);
            target.webTag = finder.findRequiredViewAsType(source, R.id.web_tag, "field 'webTag'", TagFlowLayout.class);
            // open_web is fetched once as a plain View and reused for both the field cast and the
            // listener, so the field and the click target are the same view.
            view = finder.findRequiredView(source, R.id.open_web, "field 'openWeb' and method 'onViewClicked'");
            target.openWeb = finder.castView(view, R.id.open_web, "field 'openWeb'");
            view2131296597 = view;
            // DebouncingOnClickListener filters rapid repeat clicks before forwarding one to
            // doClick, which passes the clicked view on so onViewClicked can switch on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.webScore = finder.findRequiredViewAsType(source, R.id.web_score, "field 'webScore'", TextView.class);
            target.webScoreTime = finder.findRequiredViewAsType(source, R.id.web_score_time, "field 'webScoreTime'", TextView.class);
            target.webOpen = finder.findRequiredViewAsType(source, R.id.web_open, "field 'webOpen'", TextView.class);
            target.webDesc = finder.findRequiredViewAsType(source, R.id.web_desc, "field 'webDesc'", TextView.class);
            target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
            target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
            target.circleWebImg = finder.findRequiredViewAsType(source, R.id.circle_web_img, "field 'circleWebImg'", CircleTextImage.class);
            target.headerLeft = finder.findRequiredViewAsType(source, R.id.header_left, "field 'headerLeft'", ImageView.class);
            target.headerRightImg = finder.findRequiredViewAsType(source, R.id.header_right_img, "field 'headerRightImg'", ImageView.class);
            target.headerCenter = finder.findRequiredViewAsType(source, R.id.header_center, "field 'headerCenter'", TextView.class);
            target.webUrl = finder.findRequiredViewAsType(source, R.id.web_url, "field 'webUrl'", TextView.class);
            // collection is bound only for its click handler; the activity has no field for it.
            view = finder.findRequiredView(source, R.id.collection, "method 'onViewClicked'");
            view2131296345 = view;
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
            // A second unbind reaches this check because target was nulled by the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.header = null;
            target.webImg = null;
            target.webTitle = null;
            target.webTag = null;
            target.openWeb = null;
            target.webScore = null;
            target.webScoreTime = null;
            target.webOpen = null;
            target.webDesc = null;
            target.tabLayout = null;
            target.viewPager = null;
            target.circleWebImg = null;
            target.headerLeft = null;
            target.headerRightImg = null;
            target.headerCenter = null;
            target.webUrl = null;

            // Listeners are removed before the references are dropped, so the views no longer call
            // back into the released activity.
            view2131296345.setOnClickListener(null);
            view2131296345 = null;
            view2131296597.setOnClickListener(null);
            view2131296597 = null;

            // Cleared last, after all fields, so the guard above only trips once the unbind has
            // fully run.
            this.target = null;
        }
    }
}
