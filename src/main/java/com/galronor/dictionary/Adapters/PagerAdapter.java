/*
 * Serves fragments by index from the list given to the constructor; the list is kept rather than
 * copied, so the page count follows its size.
 */
package com.galronor.dictionary.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments, in the list's order.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> frags;

	public PagerAdapter(FragmentManager fm, ArrayList<Fragment> frags) {
		super(fm);
		this.frags = frags;
	}

	@Override
	public Fragment getItem(int position) {
		// position must lie in 0..size-1.
		return frags.get(position);
	}

	@Override
	public int getCount() {
		return frags.size();
	}
}
