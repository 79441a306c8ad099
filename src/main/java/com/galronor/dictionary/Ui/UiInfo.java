/*
 * A fixed about page whose back button plays the click sound and returns the pager it was given to
 * page 0.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreto.libs.ui.MyFragment;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

/**
 * About the app, with a way back to the settings.
 */
public class UiInfo extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_info, null);
		v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				// vPager comes from the holding tab's inflateHolder before the page is shown;
				// without it this line would throw.
				vPager.setCurrentItem(0, true);
			}
		});
		return v;
	}
}
