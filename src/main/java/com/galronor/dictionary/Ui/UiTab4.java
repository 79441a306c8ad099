package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The favourites tab: page 0 lists the lists, page 1 shows one list's words.
 */
public class UiTab4 extends UiTabHolder implements UiCatDetalis.onUiCatDetalisLisitner {

	public interface onUiTab4Lisitner {
		void onWordMoreClicked(String word);
	}

	onUiTab4Lisitner listener;
	UiFavos uiFavos;
	UiCatDetalis uiCatDetalis;

	public void setListener(onUiTab4Lisitner listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiFavos = new UiFavos();
		uiCatDetalis = new UiCatDetalis();
		// The words page reports to the tab, so its refresh reaches the lists page.
		uiCatDetalis.setListener(this);
		uiFavos.uiCatDetalis = uiCatDetalis;
		return inflateHolder(inflater, uiFavos, uiCatDetalis);
	}

	@Override
	void onPageShown(int position) {
		// Counts may have changed on page 1, so going back reloads them.
		if (position == 0) {
			refreshData();
		}
	}

	/**
	 * Reloads the lists with their counts; does nothing before the views exist.
	 */
	public void refreshData() {
		if (uiFavos != null) {
			uiFavos.showCats();
		}
	}

	@Override
	public void onWordMoreClicked(String word) {
		// setListener must come before a word's "more" is used.
		listener.onWordMoreClicked(word);
	}

	@Override
	public void onRefreshData() {
		refreshData();
	}
}
