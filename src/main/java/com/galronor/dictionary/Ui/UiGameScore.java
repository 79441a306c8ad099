/*
 * Shows the last game's score and the high score, both read from shared preferences with 0 as the
 * default. showScore writes the high score back when the last score beats it, so the stored high
 * score only rises. The back button returns the pager to page 0.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.MyFragment;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

/**
 * The game's score page: the last game's score and the high score, which a better score replaces.
 */
public class UiGameScore extends MyFragment {
	TextView tv_score, tv_high_score;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_game_score, null);
		tv_score = (TextView) v.findViewById(R.id.tv_score);
		tv_high_score = (TextView) v.findViewById(R.id.tv_high_score);
		v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				vPager.setCurrentItem(0, true);
			}
		});
		return v;
	}

	/**
	 * Uses views set in onCreateView, so it must run only once the view exists, as when the tab
	 * shows page 2.
	 */
	public void showScore() {
		int score = SharedPrefs.getSharedPref(getActivity(), Consts.KEY_USER_SCOORE, 0);
		int highScore = SharedPrefs.getSharedPref(getActivity(), Consts.KEY_HEIGHT_SCOORE, 0);
		if (score > highScore) {
			highScore = score;
			SharedPrefs.setSharedPref(getActivity(), Consts.KEY_HEIGHT_SCOORE, highScore);
		}
		tv_score.setText("" + score);
		tv_high_score.setText("" + highScore);
	}
}
