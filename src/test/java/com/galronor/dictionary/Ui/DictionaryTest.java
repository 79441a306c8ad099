/*
 * Drives the dictionary page of the first tab. It covers results as the user types, a row's
 * toolbar, the word dialog's copy, mail, speech and look-up buttons, and the history saved on
 * Done. It also covers the did-you-mean offer, which comes from a round trip through a
 * TranslatorServer with canned replies.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class DictionaryTest extends AppTestBase {

    private UiDictionary dictionary() {
        startApp();
        UiDictionary dic = page(tab(0), 0);
        return dic;
    }

    private static void type(UiDictionary dic, String text, String firstRow) {
        dic.ed.requestFocus();
        dic.ed.setText(text);
        // Search results arrive after a delay, so the wait also checks the first row's word. A
        // check on the count alone could pass on the previous query's rows.
        waitFor(() -> dic.lv.getAdapter() != null && dic.lv.getAdapter().getCount() > 0
                && rows(dic.lv).get(0).startsWith(firstRow));
    }

    /** Types a word that the dictionary lacks and presses Done. */
    private static void done(UiDictionary dic, String text) {
        dic.ed.requestFocus();
        dic.ed.setText(text);
        // Waiting for an empty list makes sure that Done acts on a word the dictionary lacks.
        waitFor(() -> dic.lv.getAdapter() != null && dic.lv.getAdapter().getCount() == 0);
        dic.ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
    }

    @Test
    public void typingListsMatchingWordsWithTheirDefinitions() {
        UiDictionary dic = dictionary();
        type(dic, "col", "cold");
        // Each row reads the word followed by every part of speech in brackets with its meaning.
        assertEquals("[cold (adjective) بارد (noun) زكام, colour (noun) لون]", rows(dic.lv).toString());
        type(dic, "بي", "بيت");
        assertEquals("[بيت (اسم) house, بيضة (اسم) egg]", rows(dic.lv).toString());
        click(dic.btn_clear_text);
        assertEquals("", dic.ed.getText().toString());
        assertEquals(0, dic.lv.getAdapter().getCount());
        // A back key delivered before the keyboard handles it takes focus off the field.
        dic.ed.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dic.ed.isFocused());
    }

    @Test
    public void aTapOnARowOpensAndClosesItsToolbar() {
        UiDictionary dic = dictionary();
        type(dic, "book", "book");
        // The toolbar is looked up before the tap so that the same row's view is checked each
        // time.
        View toolbar = dic.lv.getChildAt(0).findViewById(R.id.toolbar);
        dic.lv.performItemClick(dic.lv.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Waiting 600 ms lets the opening animation end, after which no animation is left on the
        // toolbar.
        idle(600);
        assertEquals(null, toolbar.getAnimation());
        dic.lv.performItemClick(dic.lv.getChildAt(0), 0, 0);
        idle(600);
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void aDefinitionOpensTheWordDialog() {
        UiDictionary dic = dictionary();
        type(dic, "book", "book");
        View definition = dic.lv.getChildAt(0).findViewById(R.id.rel_menings);
        // A tap on the first definition's value opens the word dialog. Its buttons are then
        // reached through the page's fields.
        click(((android.view.ViewGroup) definition).getChildAt(0).findViewById(R.id.inner_tv_value));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(dic.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("كتاب", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.msg_copied), ShadowToast.getTextOfLatestToast());

        click(dic.btn_mail);
        // Mail opens a chooser that wraps a send intent carrying the app's subject and an HTML
        // body that contains the word.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.about_app_mail_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("book"));

        click(dic.btn_play);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("كتاب", speech.getLastSpokenText());
        // The meaning's first character is above U+05FF, so TTS.play picks an Arabic voice.
        assertEquals("ar", speech.getCurrentLanguage().getLanguage());

        click(dic.btn_more);
        // More looks the meaning itself up in the dictionary and puts it in the field.
        waitFor(() -> rows(dic.lv).toString().equals("[كتاب (اسم) book]"));
        assertEquals("كتاب", dic.ed.getText().toString());
    }

    @Test
    public void doneSavesTheWordInTheHistory() {
        UiDictionary dic = dictionary();
        type(dic, "cold", "cold");
        click(dic.btn_open_old_search);
        // With an empty history, the button leaves the search result on screen, and a long press
        // on that row is not handled.
        assertFalse(dic.lv.getOnItemLongClickListener().onItemLongClick(dic.lv, dic.lv.getChildAt(0), 0, 0));
        assertEquals("[cold (adjective) بارد (noun) زكام]", rows(dic.lv).toString());
        for (String word : new String[] {"house", "cat", "house"}) {
            type(dic, word, word);
            dic.ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // Each Done appends the word and a comma, oldest first, and a repeated word is stored
        // again.
        assertEquals("house,cat,house,", PreferenceManager.getDefaultSharedPreferences(main)
                .getString(Consts.KEY_HISTORY, ""));
        click(dic.btn_open_old_search);
        assertEquals("[house, cat, house]", rows(dic.lv).toString());
        // Tapping the second entry searches for that word.
        dic.lv.performItemClick(dic.lv.getChildAt(1), 1, 1);
        waitFor(() -> rows(dic.lv).get(0).startsWith("cat (noun)"));

        click(dic.btn_open_old_search);
        dic.lv.getOnItemLongClickListener().onItemLongClick(dic.lv, dic.lv.getChildAt(0), 0, 0);
        // A long press on the first entry leaves only "cat," stored, while the shown list loses
        // just that one row.
        assertEquals("cat,", PreferenceManager.getDefaultSharedPreferences(main).getString(Consts.KEY_HISTORY, ""));
        assertEquals("[cat, house]", rows(dic.lv).toString());
    }

    @Test
    public void doneOnAnUnknownWordOffersTheCorrection() throws Exception {
        UiDictionary dic = dictionary();
        try (TranslatorServer server = new TranslatorServer()) {
            // The replies make "hause" translate to Arabic and back to "house". Because "house"
            // differs from the typed word, GoogleTranslator reports it as a correction, not a
            // translation.
            server.replies.put("hause", "بيت");
            server.replies.put("بيت", "house");
            done(dic, "hause");
            // The loading mark stays up while the two requests run.
            assertEquals(View.VISIBLE, dic.loading_toast.getVisibility());
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.did_you_mean) + " house",
                    shadowOf(dialog).getMessage().toString());
            // Accepting the offer looks up the corrected word.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> !rows(dic.lv).isEmpty() && rows(dic.lv).get(0).startsWith("house (noun)"));
        }
        // Once the server is closed, the same Done fails to connect and ends in the connection
        // error toast.
        done(dic, "hause");
        waitFor(() -> main.getString(R.string.connection_errpr).equals(ShadowToast.getTextOfLatestToast()));
    }
}
