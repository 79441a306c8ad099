/*
 * Shows a pager page that files the word in the static field word into an existing favorites
 * category. onCreateView stores the title view, list and activity in static fields, and initWord
 * reads them, so the view must be created before a caller sets word and calls initWord. Each
 * tapped row adds the word to that category, shows a toast with the outcome and moves the pager to
 * page 0. The back button moves it to page 1.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiAddToExistingList extends MyFragment implements AdapterView.OnItemClickListener{
	ButtonWithHover btn_back;
	static TextView tv_word;
	static ListView lv;
	public static WordModel word;
	static SimpleAdapter ad;
	public static Activity ac;
	/**
	 * Shared by initWord and onItemClick, so list positions map straight onto category indexes.
	 */
	static ArrayList<CatModel> cats = new ArrayList<CatModel>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_add_to_existing_list, null);
		btn_back = (ButtonWithHover) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				vPager.setCurrentItem(1, true);
			}
		});
		tv_word = (TextView) v.findViewById(R.id.tv_word);
		lv = (ListView) v.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		ac = getActivity();
		return v;
	}

	/**
	 * Shows the word with a 1000 ms slide in from 500 px to the left, then rebuilds the category
	 * rows from the database.
	 */
	public static void initWord() {
		tv_word.setText(word.getName());
		TranslateAnimation an = new TranslateAnimation(-500, 0, 0, 0);
		an.setDuration(1000);
		tv_word.setAnimation(an);
		cats =DBController.getCats();
		// Drops the first category that getCats returns, so it is never offered. getCats must
		// return at least one entry or remove(0) throws.
		cats.remove(0);
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (int x = 0; x < cats.size(); x++) {
			CatModel cat = cats.get(x);
			// The category with id 1 is shown under the localized default list name instead of its
			// stored name.
			if(cat.getCat_id()==1){
				cat.setCat_name(ac.getString(R.string.defult_list));
			}
			// For example, a category "Verbs" holding 4 words gives the label "Verbs" and the
			// second label "(4)".
			data.add(createRow(cat.getCat_name(), "("+cat.getCat_count()+")"));
		}

		// These keys must match the ones createRow writes, and their order matches the two target
		// view ids.
		String[] from = { "value1", "value2" };

		ad = new SimpleAdapter(ac, data, R.layout.model_cats_row, from,
				new int[] { R.id.label, R.id.label2});

		lv.setAdapter(ad);
	}

	static Map<String, ?> createRow(String value1, String value2) {
		Map<String,String> row = new HashMap<String,String>();

		row.put("value1", value1);
		row.put("value2", value2);

		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The adapter rows are built from cats in order with no header, so position is a direct
		// index.
		CatModel cat = cats.get(position);
		// The boolean from addToFavosWithList selects the success or error toast.
		if (DBController.addToFavosWithList(word, cat.getCat_id())) {
			Toast.makeText(getActivity(),getActivity().getString(R.string.added_to_favo),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(),getActivity().getString(R.string.added_to_favo_error),
					Toast.LENGTH_SHORT).show();
		}
		// The pager returns to page 0 after either outcome.
		vPager.setCurrentItem(0,true);
		
	}
}
