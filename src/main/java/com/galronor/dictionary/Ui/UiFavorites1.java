/*
 * Lets the user pick where to save the word handed over by UiDictionary: the default list, an
 * existing list, or a new one. UiDictionary sets the static word and calls initWord, which shows
 * the word with a slide-in and reloads categories, so onCreateView must have set tv_word first.
 * onClick saves straight to list 1, or passes the word through UiAddToExistingList or
 * UiAddToNewList static fields and moves the pager to page 2 or 3.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MyFragment;

import java.util.ArrayList;

public class UiFavorites1 extends MyFragment implements View.OnClickListener {
	/**
	 * Set by UiDictionary.onFavoClick before initWord; every button acts on it.
	 */
	public static WordModel word;
	ButtonWithHover btn_defult_list, btn_existing_list, btn_new_list, btn_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_favorites_1, null);
		tv_word = (TextView) v.findViewById(R.id.tv_word);
		btn_back = (ButtonWithHover) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_existing_list = (ButtonWithHover) v
				.findViewById(R.id.btn_existing_list);
		btn_existing_list.setOnClickListener(this);
		btn_new_list = (ButtonWithHover) v.findViewById(R.id.btn_new_list);
		btn_new_list.setOnClickListener(this);
		btn_defult_list = (ButtonWithHover) v.findViewById(R.id.btn_defult_list);
		btn_defult_list.setOnClickListener(this);
		return v;
	}

	/**
	 * Reloaded by initWord; with one category or none, the existing-list button shows an error
	 * instead of moving on.
	 */
	static ArrayList<CatModel> cats = new ArrayList<CatModel>();
	static TextView tv_word;

	public static void initWord() {
		tv_word.setText(word.getName());
		// Slides the word in from 500 px to the left over 1000 ms.
		TranslateAnimation an = new TranslateAnimation(-500, 0, 0, 0);
		an.setDuration(1000);
		tv_word.setAnimation(an);
		cats = DBController.getCats();

	}

	@Override
	public void onClick(View v) {
		// Every button plays the click sound before acting.
		Sounds.play("btn_click", getActivity());
		switch (v.getId()) {
		case R.id.btn_back:
			vPager.setCurrentItem(0, true);
			break;
		case R.id.btn_existing_list:
			if (cats.size() <= 1) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.error_empty_list),
						Toast.LENGTH_SHORT).show();
				break;
			}
			UiAddToExistingList.word = word;
			UiAddToExistingList.initWord();
			vPager.setCurrentItem(2, true);
			break;
		case R.id.btn_new_list:
			UiAddToNewList.word = word;
			UiAddToNewList.initWord();
			vPager.setCurrentItem(3, true);
			break;
		case R.id.btn_defult_list:
			// The boolean result picks the success or error toast; either way the pager returns to
			// page 0.
			if(DBController.addToFavosWithList(word, 1))
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.added_to_favo),
					Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.added_to_favo_error),
						Toast.LENGTH_SHORT).show();
			vPager.setCurrentItem(0, true);

			break;
		}

	}
}
