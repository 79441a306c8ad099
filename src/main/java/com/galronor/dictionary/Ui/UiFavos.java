/*
 * Shows the favourites lists from the database in a ListView, each row a name with its word count
 * in brackets. A tap fills UiCatDetalis's shared static words list with the chosen list's model
 * followed by its favourite words, asks that page to redraw and moves the pager to page 1. cats
 * keeps the rows' order, so a tapped position maps back to its list.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyreto.libs.ui.MyFragment;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The favourites lists with their counts; a tap shows the list's words on the next page.
 */
public class UiFavos extends MyFragment implements AdapterView.OnItemClickListener {
	ListView lv;
	ArrayList<CatModel> cats = new ArrayList<CatModel>();
	UiCatDetalis uiCatDetalis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_favos, null);
		lv = (ListView) v.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		showCats();
		return v;
	}

	public void showCats() {
		// The tab can call this before this page's view exists; with no ListView there is nothing
		// to fill.
		if (lv == null) {
			return;
		}
		cats = DBController.getCats();
		List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
		for (CatModel cat : cats) {
			data.add(UiAddToExistingList.createRow(cat.getCat_name(), "(" + cat.getCat_count() + ")"));
		}
		lv.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.model_cats_row,
				new String[] { "value1", "value2" }, new int[] { R.id.label, R.id.label2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Sounds.play(Consts.SOUND_CELL, getActivity());
		CatModel cat = cats.get(position);
		// The list's own model goes first, ahead of its words.
		UiCatDetalis.words.clear();
		UiCatDetalis.words.add(cat);
		UiCatDetalis.words.addAll(DBController.getFavosForCatID(cat.getCat_id()));
		uiCatDetalis.showWords();
		vPager.setCurrentItem(1, true);
	}
}
