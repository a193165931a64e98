package com.quavorix.fz.tools.ReadPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quavorix.fz.activity.search.XsReadActivity;

/**
 * Shows one page of a PageAdapter at a time; pages are numbered from 1. A swipe to the left goes
 * to the next page, a swipe to the right to the previous one, and a tap is passed to the
 * InnerTouchDownListen. Each page change, and the first page of a newly set adapter, is reported
 * to the PageListen.
 */
public class ScanView extends FrameLayout {

    private PageAdapter adapter;
    private int index = 1;
    private XsReadActivity.PageListen pageListen;
    private XsReadActivity.InnerTouchDownListen innerTouchDownListen;

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX;
    private boolean isLongPressed = false;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting the same adapter again redraws the current page; a new adapter also reports it.
     */
    public void setAdapter(PageAdapter adapter) {
        boolean isNew = this.adapter != adapter;
        this.adapter = adapter;
        showPage();
        if (isNew && adapter.getCount() > 0) {
            notifyPage();
        }
    }

    /**
     * Back to page 1 with no adapter, until the next setAdapter.
     */
    public void init() {
        adapter = null;
        index = 1;
        removeAllViews();
    }

    public void toNext() {
        if (adapter != null && index < adapter.getCount()) {
            index++;
            showPage();
            notifyPage();
        }
    }

    private void toPre() {
        if (adapter != null && index > 1) {
            index--;
            showPage();
            notifyPage();
        }
    }

    /**
     * A fresh page view each time, so it lays out, and splits, the adapter's current text.
     */
    private void showPage() {
        removeAllViews();
        if (adapter == null || index > adapter.getCount()) {
            return;
        }
        View page = adapter.getView();
        adapter.addContent(page, index);
        addView(page);
    }

    private void notifyPage() {
        if (pageListen != null) {
            pageListen.page(index);
        }
    }

    public void setPageListen(XsReadActivity.PageListen pageListen) {
        this.pageListen = pageListen;
    }

    public void setInnerTouchDownListen(XsReadActivity.InnerTouchDownListen innerTouchDownListen) {
        this.innerTouchDownListen = innerTouchDownListen;
    }

    /**
     * Touches on the page go to this view, not to the page's children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isLongPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe is no long press.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isLongPressed) {
                    float dx = event.getX() - downX;
                    if (dx < -touchSlop) {
                        toNext();
                    } else if (dx > touchSlop) {
                        toPre();
                    } else if (innerTouchDownListen != null) {
                        innerTouchDownListen.touchDown();
                    }
                }
                break;
        }
        // The framework handling keeps the long click listener working.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performLongClick() {
        isLongPressed = true;
        return super.performLongClick();
    }
}
