package com.galronor.dictionary.Ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galronor.dictionary.Act_Main;
import com.galronor.dictionary.Act_Splash;
import com.galronor.dictionary.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, on a fresh copy of the database, and drives its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final File DB_FILE = new File("/data/data/com.galronor.dictionary/databases/db.sqlite");
    /** Nothing listens here, so a request fails at once. */
    static final String CLOSED_URL = "http://127.0.0.1:9/";
    protected Act_Splash splash;
    protected Act_Main main;

    @Before
    public void freshDatabase() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DB_FILE.delete();
        System.setProperty("translator.url", CLOSED_URL);
    }

    /** Starts the splash, lets its 500 ms pass and builds the main screen it asked for. */
    protected Act_Main startApp() {
        splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        idle(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(Act_Main.class, next).setup().get();
        idle(100);
        return main;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for background work (search, HTTP) that posts to the main looper. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** One of Act_Main's five tabs, by page. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(int position) {
        return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** A page of a tab's own pager. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Fragment holder, int position) {
        return (T) holder.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
    }

    protected static void click(View view) {
        view.performClick();
        idle(100);
    }

    protected static void click(Fragment page, int id) {
        click(page.getView().findViewById(id));
    }

    /** Every text shown in a list's rows, row by row. */
    protected static List<String> rows(ListView lv) {
        idle(100);
        List<String> rows = new ArrayList<String>();
        for (int x = 0; x < lv.getChildCount(); x++) {
            StringBuilder row = new StringBuilder();
            texts(lv.getChildAt(x), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && !(view instanceof android.widget.Button)) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int x = 0; x < ((ViewGroup) view).getChildCount(); x++) {
                texts(((ViewGroup) view).getChildAt(x), out);
            }
        }
    }
}
