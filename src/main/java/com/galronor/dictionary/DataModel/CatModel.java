package com.galronor.dictionary.DataModel;

/**
 * A favourites list: its id, name and how many words it holds.
 */
public class CatModel {
	private int cat_id;
	private String cat_name;
	/**
	 * cat_id is the key used to load the list's words and is saved as the game's chosen list.
	 */
	private int cat_count;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public int getCat_count() {
		return cat_count;
	}

	public void setCat_count(int cat_count) {
		this.cat_count = cat_count;
	}
}
