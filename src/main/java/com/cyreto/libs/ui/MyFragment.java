package com.cyreto.libs.ui;

import android.support.v4.app.Fragment;

/**
 * A page of a pager: it keeps the pager that holds it, so it can move to another page.
 */
public class MyFragment extends Fragment {
    /**
     * Null until the holding tab sets it; pages use it to move with setCurrentItem.
     */
    protected ViewPagerWithDragDisabled vPager;

    public void setvPager(ViewPagerWithDragDisabled vPager) {
        this.vPager = vPager;
    }
}
