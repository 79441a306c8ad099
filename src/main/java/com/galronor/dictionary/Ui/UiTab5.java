package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The settings tab: page 0 the settings, page 1 about the app.
 */
public class UiTab5 extends UiTabHolder {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Settings come first, so UiInfo's back to page 0 reaches them.
		return inflateHolder(inflater, new UiSettings(), new UiInfo());
	}
}
