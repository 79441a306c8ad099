/*
 * The game's first page shows the stored high score and keeps the game language in shared
 * preferences through a toggle. On start it offers a dialog of all words plus every favourites
 * list. The choice is saved to preferences as the word source and, for a list, its id. Then the
 * UiGame set by the tab starts its game and the pager moves to page 1.
 */
package com.galronor.dictionary.Ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.MyFragment;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

import java.util.ArrayList;

/**
 * The game's start page: the high score, the game's language, and a start button that asks
 * whether to play with all words or with one favourites list.
 */
public class UiGameStart extends MyFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	UiGame uiGame;
	TextView tv_high_score;
	ToggleButton toggle_game_lang;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_game_start, null);
		tv_high_score = (TextView) v.findViewById(R.id.tv_high_score);
		toggle_game_lang = (ToggleButton) v.findViewById(R.id.toggle_game_lang);
		// Checked means Arabic words are asked.
		toggle_game_lang.setChecked(SharedPrefs.getSharedPref(getActivity(), Consts.KEY_GAME_LANG, Consts.LANG_EN)
				.equals(Consts.LANG_AR));
		// The listener is set after setChecked, so restoring the saved state doesn't write it
		// back.
		toggle_game_lang.setOnCheckedChangeListener(this);
		v.findViewById(R.id.btn_start).setOnClickListener(this);
		showHighScore();
		return v;
	}

	public void showHighScore() {
		// Null before onCreateView, as the tab may call this when page 0 is shown.
		if (tv_high_score != null) {
			tv_high_score.setText("" + SharedPrefs.getSharedPref(getActivity(), Consts.KEY_HEIGHT_SCOORE, 0));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPrefs.setSharedPref(getActivity(), Consts.KEY_GAME_LANG, isChecked ? Consts.LANG_AR : Consts.LANG_EN);
	}

	@Override
	public void onClick(View v) {
		Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
		final ArrayList<CatModel> cats = DBController.getCats();
		// Slot 0 is all words, so list x sits at x + 1; with two lists the dialog has three rows.
		String[] choices = new String[cats.size() + 1];
		choices[0] = getString(R.string.all_words);
		for (int x = 0; x < cats.size(); x++) {
			choices[x + 1] = cats.get(x).getCat_name() + " (" + cats.get(x).getCat_count() + ")";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
		builder.setTitle(getString(R.string.choose_words));
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which maps back by minus one, so row 2 picks cats.get(1); cats is final, so the
				// click sees the same list that built the rows.
				if (which == 0) {
					SharedPrefs.setSharedPref(getActivity(), Consts.KEY_GAME_FROM, Consts.GAME_FROM_ALL);
				} else {
					SharedPrefs.setSharedPref(getActivity(), Consts.KEY_GAME_FROM, Consts.GAME_FROM_FAVORITES);
					SharedPrefs.setSharedPref(getActivity(), Consts.KEY_SELECTED_CAT_ID, cats.get(which - 1).getCat_id());
				}
				// The preferences are written before startGame runs, so the game starts after the
				// choice is stored.
				uiGame.startGame();
				vPager.setCurrentItem(1, true);
			}
		});
		builder.show();
	}
}
