/*
 * Shows a pager page where the user names a new favorites category for the static word. Saving
 * creates the category, adds the word to it, clears the field, shows a toast, hides the keyboard
 * and moves the pager to page 0. onCreateView stores the title view and activity in static fields
 * that initWord and saveCat use, so it must run first. The back button moves the pager to page 1.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MyFragment;

import java.util.ArrayList;

public class UiAddToNewList extends MyFragment {
	ButtonWithHover btn_Save,btn_back;
	static TextView tv_word;
	public static WordModel word;
	EditText ed;
	public static Activity ac;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_add_to_new_list, null);
		ed = (EditText) v.findViewById(R.id.ed);
		btn_Save = (ButtonWithHover) v.findViewById(R.id.btn_save);
		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				saveCat();
			}
		});
		btn_back = (ButtonWithHover) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				vPager.setCurrentItem(1, true);
			}
		});
		tv_word = (TextView) v.findViewById(R.id.tv_word);
		ac = getActivity();
		return v;
	}

	/**
	 * Shows the word's name with a 1000 ms slide in from 500 px to the left; word must be set
	 * before this is called.
	 */
	public static void initWord() {
		tv_word.setText(word.getName());
		TranslateAnimation an = new TranslateAnimation(-500, 0, 0, 0);
		an.setDuration(1000);
		tv_word.setAnimation(an);
	}
	/**
	 * Closes the soft keyboard through the edit field's window token and does nothing before the
	 * field exists.
	 */
	private void hideKeyboard(){
		if (ed != null) {
	        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	    }
	}
	/**
	 * Accepts names of 1 to 32 characters inclusive. An empty name shows the empty-name toast, and
	 * a 33-character name shows the length toast without touching the database.
	 */
	private void saveCat() {
		String newCatStr = ed.getText().toString();
		if (newCatStr.length() > 0) {
			if (newCatStr.length() <= 32) {
				DBController.createNreListWithName(newCatStr);
				ArrayList<CatModel> cats = DBController.getCats();
				// Treats the last category that getCats returns as the one just created, and files
				// the word under its id.
				CatModel cat = cats.get(cats.size() - 1);
				DBController.addToFavosWithList(word, cat.getCat_id());
				vPager.setCurrentItem(0,true);
				// Clearing the field means the next visit to this page starts with no text.
				ed.setText("");
				Toast.makeText(ac, ac.getString(R.string.added_to_favo),
						Toast.LENGTH_SHORT).show();
				hideKeyboard();
			} else {
				Toast.makeText(ac,
						ac.getString(R.string.cat_name_error),
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(ac,ac.getString(R.string.cat_name_error_empty),Toast.LENGTH_SHORT).show();
		}
	}

}
