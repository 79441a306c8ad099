/*
 * Robolectric tests of the settings page. Each toggle is clicked, its preference is read back, and
 * its effect is checked elsewhere: click sounds, the input types of the dictionary and online
 * fields, the dictionary's Done action and the speech parameters. The second test covers the
 * language toggle's confirmation dialog and the info page. The dic and online fragments fetched
 * partway through are reused by later steps, so the order matters.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.atomic.AtomicInteger;

public class SettingsTest extends AppTestBase {

    @Test
    public void eachToggleWritesItsSettingAndTheAppFollowsIt() {
        startApp();
        click(main.findViewById(R.id.btn_open_settings));
        UiTab5 tab5 = tab(4);
        UiSettings settings = page(tab5, 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

        AtomicInteger sounds = new AtomicInteger();
        // Counts MediaPlayer creations: opening settings creates none while KEY_APP_SOUNDS is off
        // and one after it is turned back on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.incrementAndGet());
        click(settings.toggle_app_sounds);
        assertFalse(prefs.getBoolean(Consts.KEY_APP_SOUNDS, true));
        click(main.findViewById(R.id.btn_open_settings));
        assertEquals(0, sounds.get());
        click(settings.toggle_app_sounds);
        click(main.findViewById(R.id.btn_open_settings));
        assertEquals(1, sounds.get());
        // With no media info for any source, opening settings must still complete.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        click(main.findViewById(R.id.btn_open_settings));

        click(settings.toggle_android_auto_correction);
        assertFalse(prefs.getBoolean(Consts.KEY_ANDROID_AUTOCORRCTION, true));
        click(main.findViewById(R.id.btn_open_dic));
        UiDictionary dic = page(tab(0), 0);
        // With auto correction off, both fields add TYPE_TEXT_FLAG_NO_SUGGESTIONS, and the online
        // field keeps its multi-line flag.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, dic.ed.getInputType());
        click(main.findViewById(R.id.btn_open_online));
        UiOnline online = tab(1);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                online.ed_raw_text.getInputType());

        click(settings.toggle_enahced_auto_correction);
        assertFalse(prefs.getBoolean(Consts.KEY_ONLINE_AUTOCORRCTION, true));
        dic.ed.requestFocus();
        dic.ed.setText("qwxyz");
        // Waits for the local search to fill the list before pressing Done. With enhanced
        // correction off, Done does not show loading_toast.
        waitFor(() -> dic.lv.getAdapter() != null);
        dic.ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dic.loading_toast.getVisibility() == android.view.View.VISIBLE);

        online.ed_raw_text.setText("house");
        click(online.btn_play);
        // With advanced voices on, speech asks for network synthesis with "true". Once turned off
        // the parameter is absent, yet the text is still spoken.
        assertEquals("true", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS));
        click(settings.toggle_advanced_voices);
        assertFalse(prefs.getBoolean(Consts.KEY_ON_LINE_VOICE, true));
        click(online.btn_play);
        assertNull(ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS));
        assertEquals("house", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void theLanguageToggleAsksFirstAndInfoOpens() {
        startApp();
        UiTab5 tab5 = tab(4);
        UiSettings settings = page(tab5, 0);
        // Cancelling the changeLanguageTitle dialog leaves the toggle unchecked and KEY_APP_LANG
        // at LANG_EN.
        assertFalse(settings.toggle_lang.isChecked());
        click(settings.toggle_lang);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.changeLanguageTitle), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(settings.toggle_lang.isChecked());
        assertEquals(Consts.LANG_EN, PreferenceManager.getDefaultSharedPreferences(main).getString(Consts.KEY_APP_LANG, ""));

        // btn_open_info moves tab5's pager to page 1, and its back button returns to page 0.
        click(settings, R.id.btn_open_info);
        assertEquals(1, tab5.mPager.getCurrentItem());
        click(page(tab5, 1), R.id.btn_back);
        assertEquals(0, tab5.mPager.getCurrentItem());
        assertTrue(settings.isAdded());
    }
}
