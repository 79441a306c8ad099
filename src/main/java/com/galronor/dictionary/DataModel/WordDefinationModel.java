package com.galronor.dictionary.DataModel;

/**
 * One part of speech of a word and its meaning.
 */
public class WordDefinationModel {
	private String key;
	/**
	 * Set once in the constructor; there are no setters.
	 */
	private String value;

	public WordDefinationModel(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
