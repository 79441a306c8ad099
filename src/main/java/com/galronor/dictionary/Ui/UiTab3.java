/*
 * Creates the three game pages, links the start page to the game page so it can start a game, and
 * hands all three to the holder's pager.
 */
package com.galronor.dictionary.Ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The game tab: page 0 starts a game, page 1 plays it, page 2 gives its score.
 */
public class UiTab3 extends UiTabHolder {
	UiGameStart uiGameStart;
	UiGame uiGame;
	UiGameScore uiGameScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		uiGameStart = new UiGameStart();
		uiGame = new UiGame();
		uiGameScore = new UiGameScore();
		uiGameStart.uiGame = uiGame;
		return inflateHolder(inflater, uiGameStart, uiGame, uiGameScore);
	}

	@Override
	void onPageShown(int position) {
		// Refreshes what a page shows each time it is selected; page 1 needs nothing here.
		if (position == 0) {
			uiGameStart.showHighScore();
		} else if (position == 2) {
			uiGameScore.showScore();
		}
	}
}
