package com.galronor.dictionary.Utlis;

import android.app.Activity;

import com.cyreto.libs.InternetConnections.ConnectionController;
import com.cyreto.libs.InternetConnections.onConnectionController;
import com.galronor.dictionary.Controllers.DataController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Online translation through the free web endpoint: text whose first character is below U+05FF
 * goes from English to Arabic, any other from Arabic to English. The system property
 * translator.url replaces the endpoint's address.
 */
public class GoogleTranslator implements onConnectionController {
	public static final String DEFAULT_URL = "https://translate.googleapis.com/translate_a/single";
	static final int TYPE_TRANSLATE = 0;
	static final int TYPE_CORRECTION = 1;
	static final int TYPE_CORRECTION_BACK = 2;

	public interface onGoogleTranslatorListener {
		void onTranslationDone(String trans);

		void onCorrectionDone(String trans);

		void onTranslationConnectionError();

		void onTanslationServiceError();
	}

	Activity ac;
	onGoogleTranslatorListener listener;
	String word;
	String firstTranslation;

	public GoogleTranslator(Activity ac, onGoogleTranslatorListener listener) {
		this.ac = ac;
		this.listener = listener;
	}

	public void translateFree(String text) {
		request(TYPE_TRANSLATE, text);
	}

	/**
	 * Translates the word into the other language and back: a back-translation that differs is
	 * offered as a correction, the same word gets its first translation as its meaning.
	 */
	public void correction(String word) {
		this.word = word;
		request(TYPE_CORRECTION, word);
	}

	private void request(int type, String text) {
		if (!ConnectionController.isNetworkConnected(ac)) {
			listener.onTranslationConnectionError();
			return;
		}
		boolean fromEnglish = text.charAt(0) < 0x05FF;
		String url = System.getProperty("translator.url", DEFAULT_URL) + "?client=gtx&dt=t&dj=1&sl="
				+ (fromEnglish ? "en" : "ar") + "&tl=" + (fromEnglish ? "ar" : "en") + "&q="
				+ URLEncoder.encode(text, StandardCharsets.UTF_8);
		ConnectionController controller = new ConnectionController(ac, type);
		controller.setShowLoadingDialog(false);
		controller.setOnConnectionDone(this);
		controller.startGetConnectoin(url, null);
	}

	@Override
	public void onConnectionDone(int connectionType, String obj) {
		String trans = DataController.getData(obj);
		if (trans.length() == 0) {
			listener.onTanslationServiceError();
		} else if (connectionType == TYPE_CORRECTION) {
			firstTranslation = trans;
			request(TYPE_CORRECTION_BACK, trans);
		} else if (connectionType == TYPE_CORRECTION_BACK && !trans.equals(word)) {
			listener.onCorrectionDone(trans);
		} else if (connectionType == TYPE_CORRECTION_BACK) {
			listener.onTranslationDone(firstTranslation);
		} else {
			listener.onTranslationDone(trans);
		}
	}

	@Override
	public void onConnectionStarted(int connectionType, String obj) {
	}

	@Override
	public void onConnectionError(int connectionType, String obj) {
		listener.onTranslationConnectionError();
	}
}
