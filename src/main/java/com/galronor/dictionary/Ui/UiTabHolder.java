package com.galronor.dictionary.Ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.cyreto.libs.ui.MyFragment;
import com.cyreto.libs.ui.ViewPagerWithDragDisabled;
import com.galronor.dictionary.Adapters.PagerAdapter;
import com.galronor.dictionary.R;

import java.util.ArrayList;

/**
 * A tab that holds its pages in a pager that takes no swipe; every page is kept alive and knows
 * the pager, so pages move each other with setCurrentItem. onPageShown follows the pages shown.
 */
public abstract class UiTabHolder extends Fragment {
	ViewPagerWithDragDisabled mPager;

	View inflateHolder(LayoutInflater inflater, MyFragment... pages) {
		View v = inflater.inflate(R.layout.ui_holder, null);
		mPager = (ViewPagerWithDragDisabled) v.findViewById(R.id.vPager);
		// Keeps every page alive (3 pages give a limit of 2), so pages can call each other and
		// find their views.
		mPager.setOffscreenPageLimit(pages.length - 1);
		ArrayList<Fragment> frags = new ArrayList<Fragment>();
		for (MyFragment page : pages) {
			// Every page gets the pager before the adapter can show it.
			page.setvPager(mPager);
			frags.add(page);
		}
		// Child manager, since the pages live inside this fragment.
		mPager.setAdapter(new PagerAdapter(getChildFragmentManager(), frags));
		mPager.setPagingEnabled(false);
		// onPageSelected does not fire for the first page shown, so pages fill themselves in
		// onCreateView.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageShown(position);
			}
		});
		return v;
	}

	void onPageShown(int position) {
	}
}
