package com.galronor.dictionary.Utlis;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyreto.libs.SharedPrefs;
import com.galronor.dictionary.DataModel.Consts;

import java.util.Locale;

/**
 * The app's one speech engine. A text whose first character is above U+05FF is spoken with an
 * Arabic voice, any other in English; the loading mark shows until the engine starts, ends or
 * fails the utterance.
 */
public class TTS {
	static TextToSpeech tts;
	static Activity ac;
	static RelativeLayout loading;

	/**
	 * Starts the engine for the app, in place of any engine an earlier start left.
	 */
	public TTS(Activity activity) {
		ac = activity;
		if (tts != null) {
			tts.shutdown();
		}
		tts = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				hideLoading();
			}

			@Override
			public void onDone(String utteranceId) {
				hideLoading();
			}

			@Override
			public void onError(String utteranceId) {
				hideLoading();
			}
		});
	}

	public static void play(String text, RelativeLayout rel_pb) {
		if (tts == null || text == null || text.length() == 0) {
			return;
		}
		loading = rel_pb;
		if (rel_pb != null) {
			rel_pb.setVisibility(View.VISIBLE);
		}
		tts.setLanguage(text.charAt(0) > 0x05FF ? new Locale(Consts.LANG_AR) : Locale.US);
		Bundle params = new Bundle();
		if (SharedPrefs.getSharedPref(ac, Consts.KEY_ON_LINE_VOICE, true)) {
			params.putString(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS, "true");
		}
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, String.valueOf(System.nanoTime()));
	}

	private static void hideLoading() {
		final RelativeLayout rel_pb = loading;
		if (rel_pb != null) {
			rel_pb.post(new Runnable() {
				@Override
				public void run() {
					rel_pb.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
}
