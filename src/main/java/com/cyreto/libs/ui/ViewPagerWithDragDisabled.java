/*
 * Extends ViewPager so that one flag decides whether touch events reach its swipe handling.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that takes no swipe while paging is off, so pages change only through setCurrentItem.
 */
public class ViewPagerWithDragDisabled extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerWithDragDisabled(Context context) {
        super(context);
    }

    public ViewPagerWithDragDisabled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is off, both overrides return false without calling the pager, so it
        // neither takes touches from its pages nor scrolls; setCurrentItem still moves between
        // pages.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
