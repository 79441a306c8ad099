/*
 * Callback for taps on a word row; UiCatDetalis opens its action dialog from onWordClick and
 * leaves onFavoClick empty.
 */
package com.galronor.dictionary.Listeners;

import com.galronor.dictionary.DataModel.WordModel;

public interface OnWordClick {
	public void onWordClick(WordModel word);
	public void onFavoClick(WordModel word);
}
