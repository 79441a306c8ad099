/*
 * Shows the splash screen: it initialises the database, writes default settings on first launch,
 * then after 500 ms starts Act_Main and closes itself. On first launch, the app and game language
 * both follow the device language. The text-to-speech members form a separate chain:
 * onActivityResult creates the engine when the voice-data check passes, onInit then speaks sample
 * words, and onDestroy stops and shuts the engine down.
 */
package com.galronor.dictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.DataModel.Consts;
import com.cyreto.libs.SharedPrefs;

import java.util.ArrayList;
import java.util.Locale;

public class Act_Splash extends Activity implements TextToSpeech.OnInitListener {

    TextToSpeech mTts;
    /**
     * Request code that links the data-check activity started in onInit to the result handled in
     * onActivityResult.
     */
    int MY_DATA_CHECK_CODE = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        DBController.initDb(this);
        initPrefs(Locale.getDefault().getLanguage());

        openMain();
    }

    private void initPrefs(String lang) {
        // Consts.KEY marks that first-run setup is done; once it is true this block is skipped, so
        // later launches never overwrite the user's settings.
        if (SharedPrefs.getSharedPref(this, Consts.KEY, false) == false) {
            SharedPrefs.setSharedPref(this, Consts.KEY, true);
            SharedPrefs.setSharedPref(this, Consts.KEY_HEIGHT_SCOORE, 0);
            SharedPrefs.setSharedPref(this, Consts.KEY_USER_SCOORE, 0);

            // settings will switch
            SharedPrefs.setSharedPref(this, Consts.KEY_ON_LINE_VOICE, true);
            SharedPrefs.setSharedPref(this, Consts.KEY_ONLINE_AUTOCORRCTION,
                    true);
            SharedPrefs.setSharedPref(this, Consts.KEY_ANDROID_AUTOCORRCTION,
                    true);
            SharedPrefs.setSharedPref(this, Consts.KEY_APP_SOUNDS, true);
            // Only a device language equal to Consts.LANG_EN selects English; any other code, for
            // example "fr", selects Consts.LANG_AR for both the app and the game.
            if (lang.equals(Consts.LANG_EN)) {
                SharedPrefs.setSharedPref(this, Consts.KEY_APP_LANG,
                        Consts.LANG_EN);
                SharedPrefs.setSharedPref(this, Consts.KEY_GAME_LANG,
                        Consts.LANG_EN);

            } else {
                SharedPrefs.setSharedPref(this, Consts.KEY_APP_LANG,
                        Consts.LANG_AR);
                SharedPrefs.setSharedPref(this, Consts.KEY_GAME_LANG,
                        Consts.LANG_AR);
            }

        }
    }

    private void openMain() {

        // The 500 ms delay keeps the splash visible; finish removes it from the back stack, so
        // pressing back in Act_Main does not return here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(Act_Splash.this, Act_Main.class));
                finish();
            }
        }, 500);

    }

    @Override
    @SuppressLint("NewApi")
    public void onInit(int initStatus) {
        // Each call starts the voice-data check, whose result comes back to onActivityResult under
        // MY_DATA_CHECK_CODE.
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

        if (initStatus == TextToSpeech.SUCCESS) {
            ArrayList<TextToSpeech.EngineInfo> enginesd = (ArrayList<TextToSpeech.EngineInfo>) mTts
                    .getEngines();
            mTts.setLanguage(Locale.US);

            mTts.isLanguageAvailable(Locale.US);

            // Speaks only when the language reports LANG_AVAILABLE; QUEUE_FLUSH drops anything
            // still queued, so a later speak call replaces an earlier one.
            if (mTts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE) {

                mTts.setLanguage(Locale.US);
                mTts.speak("Play", TextToSpeech.QUEUE_FLUSH, null);

            }

            if (mTts.isLanguageAvailable(new Locale("ar")) == TextToSpeech.LANG_AVAILABLE) {
                mTts.setLanguage(Locale.US);
                mTts.speak("سامر", TextToSpeech.QUEUE_FLUSH, null);

            }
        } else if (initStatus == TextToSpeech.ERROR) {
            Toast.makeText(this, "Sorry! Text To Speech failed...",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MY_DATA_CHECK_CODE) {
            // Passing this as the listener makes the new engine call onInit once it is ready.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                mTts = new TextToSpeech(this, this);
            } else {
                // missing data, install it
                Intent installIntent = new Intent();
                // If the check fails, the platform's voice-data installer is launched instead.
                installIntent
                        .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }

        }
    }

    public void onClick(View v) {
        mTts.setLanguage(Locale.UK);
        mTts.speak("Play", TextToSpeech.QUEUE_FLUSH, null);
        // Because both calls use QUEUE_FLUSH, the second speak call cancels whatever is left of
        // the first.
        mTts.setLanguage(new Locale("ar"));
        mTts.speak("Play", TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        super.onDestroy();
    }

}
