/*
 * Tests the first start and the main screen. They cover the settings and the database that the
 * splash writes, the language it takes from the device locale, the tab bar, the dictionary tab
 * surviving a detach, and leaving the app with two back presses. Each test begins with the
 * database file deleted and the translator address pointing at a closed port, both set by the base
 * class's @Before.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.widget.Button;

import com.galronor.dictionary.Act_Main;
import com.galronor.dictionary.Act_Splash;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class AppTest extends AppTestBase {

    @Test
    public void splashWritesFirstStartSettingsCopiesTheDatabaseAndOpensMain() {
        // setup() runs create, start and resume, and the checks below rely on the splash having
        // written its settings and database by then, before any idling.
        splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals(Consts.LANG_EN, prefs.getString(Consts.KEY_APP_LANG, null));
        assertEquals(Consts.LANG_EN, prefs.getString(Consts.KEY_GAME_LANG, null));
        assertTrue(prefs.getBoolean(Consts.KEY_APP_SOUNDS, false));
        assertTrue(prefs.getBoolean(Consts.KEY_ONLINE_AUTOCORRCTION, false));
        assertTrue(prefs.getBoolean(Consts.KEY_ANDROID_AUTOCORRCTION, false));
        assertTrue(prefs.getBoolean(Consts.KEY_ON_LINE_VOICE, false));
        // The file was deleted before the test, so a nonzero length shows that the splash copied
        // the database in.
        assertTrue(DB_FILE.length() > 0);
        // peek does not consume the intent, and null shows that the main screen is not started
        // before the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(500);
        assertEquals(Act_Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anArabicDeviceStartsInArabic() {
        Locale device = Locale.getDefault();
        // The default locale is changed only while the splash is built, and it is restored in
        // finally so later tests see the real locale even if building throws.
        Locale.setDefault(new Locale("ar"));
        try {
            splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        } finally {
            Locale.setDefault(device);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals(Consts.LANG_AR, prefs.getString(Consts.KEY_APP_LANG, null));
        assertEquals(Consts.LANG_AR, prefs.getString(Consts.KEY_GAME_LANG, null));
    }

    @Test
    public void eachTabButtonShowsItsPageAndMarksOnlyItself() {
        startApp();
        int[] buttons = {R.id.btn_open_dic, R.id.btn_open_online, R.id.btn_open_game, R.id.btn_open_favo,
                R.id.btn_open_settings};
        int[] on = {R.drawable.bg_btn_dictionary_on, R.drawable.bg_btn_online_on, R.drawable.bg_btn_game_on,
                R.drawable.bg_btn_favs_on, R.drawable.bg_btn_settings_on};
        int[] off = {R.drawable.bg_btn_dictionary_off, R.drawable.bg_btn_online_off, R.drawable.bg_btn_game_off,
                R.drawable.bg_btn_favs_off, R.drawable.bg_btn_settings_off};
        // The loop walks the tabs from last to first because the app opens on tab 0. This way
        // every click, including the final one back to tab 0, changes the page.
        for (int x = buttons.length - 1; x >= 0; x--) {
            click(main.findViewById(buttons[x]));
            assertEquals(x, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
            for (int y = 0; y < buttons.length; y++) {
                Button button = main.findViewById(buttons[y]);
                // getCreatedFromResId names the drawable each background came from, so exactly the
                // clicked button must carry its on drawable.
                assertEquals(x == y ? on[y] : off[y], shadowOf(button.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void theDictionaryTabKeepsItsFourPagesWhenItsViewComesBack() {
        startApp();
        UiTab1 tab1 = tab(0);
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching and then attaching destroys and rebuilds the tab's view, and
        // executePendingTransactions makes each step happen at once.
        fm.beginTransaction().detach(tab1).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(tab1).commit();
        fm.executePendingTransactions();
        assertEquals(4, tab1.pAd.getCount());
        // The rebuilt view must keep the same dictionary fragment instance, not a new one.
        assertSame(tab1.uiDictionary, page(tab1, 0));
        assertEquals(0, tab1.goBack());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        startApp();
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_back_pressed), ShadowToast.getTextOfLatestToast());
        // A second press 2000 ms after the first does not finish the activity, so it only starts a
        // new window. The press 1000 ms after that falls inside the window and finishes.
        idle(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
