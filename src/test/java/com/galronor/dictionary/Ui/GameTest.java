/*
 * Robolectric UI tests for the quiz game. Each test opens the game tab and starts a round, either
 * through the start page's dialog or by calling startGame directly. It then answers by reading
 * game.rightAnswer and waits with idle so timers and page changes can run. Scores and high scores
 * are checked against the default shared preferences, and level effects against the clock text and
 * the length of the asked word. openGame must run first, because it sets tab3 and game, which
 * start, asked and every test read.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends AppTestBase {
    /**
     * Set by openGame. The tests use tab3's pages as 0 start (UiGameStart), 1 game (UiGame) and 2
     * score (UiGameScore).
     */
    UiTab3 tab3;
    UiGame game;

    private void openGame() {
        startApp();
        click(main.findViewById(R.id.btn_open_game));
        tab3 = tab(2);
        game = page(tab3, 1);
    }

    /** Taps start and chooses the item: 0 all words, then the lists. */
    private void start(int item) {
        click(page(tab3, 0), R.id.btn_start);
        // Item 0 of the latest dialog plays all words and 1 plays the first list. The 2500 ms wait
        // comes before callers read the question.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(2500);
    }

    /** The word the question asks. */
    private String asked() {
        String q = game.tv_q.getText().toString();
        // Keeps what lies between the fixed question prefix and " : ". If the question lacks " :
        // ", indexOf gives -1 and substring throws.
        return q.substring("\u0645\u0627 \u0645\u0639\u0646\u0649 \u0643\u0644\u0645\u0629 ".length(), q.indexOf(" : "));
    }

    private int score() {
        // -1 stands for a score that was never stored, so score() > 0 shows that a right answer
        // wrote a positive score.
        return PreferenceManager.getDefaultSharedPreferences(main).getInt(Consts.KEY_USER_SCOORE, -1);
    }

    @Test
    public void aGameOverAllWordsEndsOnTheScorePage() {
        openGame();
        start(0);
        // Starting moves the pager to page 1, and a level-1 round asks a four-letter word.
        assertEquals(1, tab3.mPager.getCurrentItem());
        assertEquals(4, asked().length());
        TextView[] answers = {game.tv_answer_1, game.tv_answer_2, game.tv_answer_3};
        // The right answer's text must be the first definition of the asked word, as
        // DBController.searchForWord finds it.
        WordModel word = (WordModel) DBController.searchForWord(asked()).get(0);
        assertEquals(word.getDefinitions().get(0).getValue(), answers[game.rightAnswer].getText().toString());

        // rightAnswer is an index 0..2 into the three answer buttons, so this clicks the right
        // one.
        click(new android.view.View[] {game.btn_answer_1, game.btn_answer_2, game.btn_answer_3}[game.rightAnswer]);
        assertTrue(score() > 0);
        assertEquals("" + score(), game.tv_score.getText().toString());
        idle(2500);
        // Clicks a wrong button. If the right one is 0 this picks button 2 (index 1), otherwise
        // button 1 (index 0), which is then wrong because rightAnswer is 1 or 2.
        click(game.rightAnswer == 0 ? game.btn_answer_2 : game.btn_answer_1);
        idle(1600);
        // The wrong answer flips only the first heart. After 61 s with no answer the second heart
        // is flipped too.
        assertTrue(game.img_heart_1.isFlipped());
        assertFalse(game.img_heart_2.isFlipped());
        idle(61000);
        assertTrue(game.img_heart_2.isFlipped());

        click(game.btn_exit);
        // Confirming the exit dialog moves to page 2. There both the score and the high score
        // equal the stored score, and the stored high score matches it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(2, tab3.mPager.getCurrentItem());
        UiGameScore scorePage = page(tab3, 2);
        assertEquals("" + score(), scorePage.tv_score.getText().toString());
        assertEquals("" + score(), scorePage.tv_high_score.getText().toString());
        assertEquals(score(), PreferenceManager.getDefaultSharedPreferences(main).getInt(Consts.KEY_HEIGHT_SCOORE, -1));
        click(scorePage, R.id.btn_back);
        // Going back shows the same high score on the start page.
        assertEquals("" + score(), ((UiGameStart) page(tab3, 0)).tv_high_score.getText().toString());
    }

    @Test
    public void aListGameAsksOnlyTheListsWordsInTheGameLanguage() {
        openGame();
        // Only an Arabic word is in list 1, so starting that list is refused with
        // NoWordsChosenLang and the pager stays on page 0.
        DBController.addToFavosWithList((WordModel) DBController.searchForWord("بيت").get(0), 1);
        start(1);
        assertEquals(main.getString(R.string.NoWordsChosenLang),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertEquals(0, tab3.mPager.getCurrentItem());

        // Once an English word is also in the list, the round asks it. Toggling the game language
        // then makes the round ask the Arabic word.
        DBController.addToFavosWithList((WordModel) DBController.searchForWord("book").get(0), 1);
        start(1);
        assertEquals("book", asked());
        click(((UiGameStart) page(tab3, 0)).toggle_game_lang);
        start(1);
        assertTrue(game.tv_q.getText().toString().contains("بيت"));
    }

    @Test
    public void fiveRightAnswersLevelUpAndALeftGameStaysStopped() {
        openGame();
        // Calls startGame directly with KEY_GAME_FROM cleared, so no start dialog is involved.
        PreferenceManager.getDefaultSharedPreferences(main).edit().remove(Consts.KEY_GAME_FROM).commit();
        game.startGame();
        idle(2500);
        android.view.View[] buttons = {game.btn_answer_1, game.btn_answer_2, game.btn_answer_3};
        // Five right answers, each followed by 4 s for the next question, raise tv_level to "2".
        for (int x = 0; x < 5; x++) {
            click(buttons[game.rightAnswer]);
            idle(4000);
        }
        assertEquals("2", game.tv_level.getText().toString());
        // Answers once more and leaves at once. After confirming and waiting 3 s, the static
        // UiGame.timer must still be paused.
        click(buttons[game.rightAnswer]);
        click(game.btn_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertTrue(UiGame.timer.isPaused());
    }

    @Test
    public void eachLevelSetsTheClockAndTheWordLength() {
        openGame();
        start(0);
        // formatTime shows whole seconds in two digits: 45000 ms gives "45" and 5000 ms gives
        // "05".
        assertEquals("45", game.formatTime(45000));
        assertEquals(45, game.gameTimer);
        assertEquals("05", game.formatTime(5000));
        // Clock text after its first change at levels 1 to 6, ten seconds lower at each level.
        String[] clocks = {"59", "49", "39", "29", "19", "09"};
        for (int level = 1; level <= 6; level++) {
            game.playerLevel = level;
            game.changeQuestion();
            idle(300);
            String first = game.tv_timer.getText().toString();
            waitFor(() -> !game.tv_timer.getText().toString().equals(first));
            assertEquals(clocks[level - 1], game.tv_timer.getText().toString());
            int length = asked().length();
            // Level 1 asks exactly four letters, levels 2 to 5 ask 4 to level+3 letters (level 3
            // allows 4 to 6), and level 6 accepts any length.
            assertTrue(level + ": " + asked(), level == 1 ? length == 4 : level == 6 || length > 3 && length <= level + 3);
        }
    }
}
