/*
 * Plain data holder for one dictionary entry: its id, name, category id, definition list and the
 * single definition text chosen for display. The getters return the stored references, so changing
 * the returned list changes the model.
 */
package com.galronor.dictionary.DataModel;

import java.util.ArrayList;

public class WordModel {
	private int id;
	private String name;
	private int cat_id;
	/**
	 * Consts.getMailBody and UiCatDetalis walk this list and read each entry's key and value.
	 */
	private ArrayList<WordDefinationModel> definitions;
	/**
	 * UiCatDetalis copies this text to the clipboard, speaks it with TTS and hands it to its
	 * listener.
	 */
	private String selectedDef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<WordDefinationModel> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(ArrayList<WordDefinationModel> definitions) {
		this.definitions = definitions;
	}

	public String getSelectedDef() {
		return selectedDef;
	}

	public void setSelectedDef(String selectedDef) {
		this.selectedDef = selectedDef;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
