/*
 * Hosts four pages in a pager with dragging turned off: dictionary, favorites, add to an existing
 * list and add to a new list. Each page is given the pager so it can move between pages itself.
 * goBack steps one page back, and searchForWord and inits forward to the dictionary page.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galronor.dictionary.Adapters.PagerAdapter;
import com.galronor.dictionary.R;
import com.cyreto.libs.ui.ViewPagerWithDragDisabled;

import java.util.ArrayList;

public class UiTab1 extends  Fragment {


	ViewPagerWithDragDisabled mPager;
	PagerAdapter pAd;
	UiDictionary uiDictionary;
	UiFavorites1 uiFavorites1;
	UiAddToExistingList uiAddToExistingList;
	UiAddToNewList uiAddToNewList;
	ArrayList<Fragment> frags = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){	   
		View v = inflater.inflate(R.layout.ui_holder, null);

		mPager = (ViewPagerWithDragDisabled)v.findViewById(R.id.vPager);
		// With four pages, a limit of 3 keeps every page alive off screen.
		mPager.setOffscreenPageLimit(3);
		// The pages are made once: when the view comes back, the child fragment manager still
		// holds them, and only the new pager is handed to them.
		if (uiDictionary == null) {
			uiDictionary = new UiDictionary();
			uiFavorites1 = new UiFavorites1();
			uiAddToExistingList = new UiAddToExistingList();
			uiAddToNewList = new UiAddToNewList();
		}

		uiDictionary.setvPager(mPager);
		uiFavorites1.setvPager(mPager);
		uiAddToExistingList.setvPager(mPager);
		uiAddToNewList.setvPager(mPager);

		// Emptied first so a rebuilt view does not add the same pages twice.
		frags.clear();
		frags.add(uiDictionary);
		frags.add(uiFavorites1);
		frags.add(uiAddToExistingList);
		frags.add(uiAddToNewList);
		pAd = new PagerAdapter(getChildFragmentManager(), frags);
		mPager.setAdapter(pAd);
		mPager.setPagingEnabled(false); // disable dragging between pages

		return v;
	}

	/**
	 * Returns the page index from before the move; on page 2 it moves to page 1 and returns 2. On
	 * page 0 the pager stays put, and the method returns 1 when the dictionary's ed field has
	 * focus, else 0.
	 */
	public int goBack() {
		int x=mPager.getCurrentItem();
		if(x==0){
			//dictionary
			if (uiDictionary.ed.isFocused()) {
				x = 1;
			}else {
				x=0;
			}
		}else if(x>0){
			mPager.setCurrentItem(x-1,true);
		}
		return x;
	}
	
	public void searchForWord(String word){	
		if(uiDictionary != null){
			mPager.setCurrentItem(0,true);
			uiDictionary.search(word, true);			
		}		
	}
	
	public void inits(){
		if(uiDictionary != null){
			uiDictionary.inits();
		}
	}
	
}
