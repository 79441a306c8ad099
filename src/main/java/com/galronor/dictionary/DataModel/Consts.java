/*
 * Holds shared constants (database file and table names, sound keys passed to Sounds.play,
 * preference keys, language codes, game source values and a result limit) and builds the HTML
 * share body for a word. The word list screens pass that body to the sharing helper alongside a
 * plain-text version of the same content. The mail body is rendered right-to-left in Arabic or
 * left-to-right in English, depending on the word's first character.
 */
package com.galronor.dictionary.DataModel;

public class Consts {
	public static String DATABASE_FILE_NAME = "db.png";
	public static String DATABASE_NAME = "db.sqlite";
	public static int DATABASE_VERSION = 1;
	public static String DATABASE_TABLE_NAMES = "names";
	public static String FACEBOOK_APP_ID = "";
	public static final String SOUND_BTN_CLICK = "btn_click";
	public static final String SOUND_CELL = "open_cell";
	public static final String SOUND_TIME_OUT = "time_out";
	public static final String SOUND_ANSER_IN = "answer_in";
	public static final String SOUND_TURN_LANG_BTN = "turn_languge_btn";
	public static final String SOUND_RETURN_LANG_BTN = "re_turn_languge_btn";
	public static final String SOUND_WINNER = "winner";
	public static final String SOUND_TIME_ALARM = "time_alarm";
	public static final String SOUND_HEART_BUB = "heart_bub";
	public static final String SOUND_LOSE = "lose";
	public static int RESULT_LIMIT = 250;
	public static  String KEY_HISTORY = "KEY_HISTORY";
	public static  String LANG_AR = "ar";
	public static  String LANG_EN = "en";
	public static int GAME_FROM_ALL = 0;
	public static int GAME_FROM_FAVORITES = 1;
	// ***********************PREF********************************
	public static String KEY = "KEY";
	public static String KEY_ON_LINE_VOICE = "KEY_ON_LINE_VOICE";
	public static String KEY_ONLINE_AUTOCORRCTION = "KEY_ONLINE_AUTOCORRCTION";
	public static String KEY_ANDROID_AUTOCORRCTION = "KEY_ANDROID_AUTOCORRCTION";
	public static String KEY_APP_SOUNDS = "KEY_APP_SOUNDS";
	public static String KEY_APP_LANG = "KEY_APP_LANG";
	public static String KEY_GAME_LANG = "KEY_GAME_LANG";
	public static String KEY_HEIGHT_SCOORE = "KEY_HEIGHT_SCOORE";
	public static String KEY_USER_SCOORE = "KEY_USER_SCOORE";
	public static String KEY_GAME_FROM = "KEY_GAME_FROM";
	public static String KEY_SELECTED_CAT_ID = "KEY_SELECTED_CAT_ID";
	/**
	 * Builds the body from the word's name and its definition values, so the word's name must be
	 * non-empty: charAt(0) on an empty name throws StringIndexOutOfBoundsException.
	 */
	public static String getMailBody(WordModel word){
		String uls = "<p>";
		// The definition values are joined into one paragraph, which starts as "<p>" and gains
		// "<br> - value" for each definition kept.
		for (int x = 0; x < word.getDefinitions().size(); x++) {
			WordDefinationModel def = word.getDefinitions().get(x);
			// A definition is kept only when its key is non-empty, and only its value is written.
			// For example, keys "n" and "" with values "cat" and "dog" give "<p><br> - cat".
			if (def.getKey().length() > 0) {
				uls += "<br> - "+def.getValue();
			}
		}
		String body = "";
		// 1535 is the code point just below the Arabic block, which starts at 1536. A name whose
		// first character lies above it takes the right-to-left Arabic template, while Latin
		// letters fall below it and take the English one.
		if (word.getName().charAt(0) > 1535) {// in arabic
			
			body = "<div dir='rtl'>مرحبا، أنا أشاركك ترجمة من قاموس Example Apps<br><br>  <br> " +
					"<br> <b><u>النص الاصلي:</b></u>" + word.getName() +
					"<br><br><b><u>الترجمة:</b></u> " + uls+
					"<a href='https://play.google.com/store/apps/details?id=com.example.dictionary'>حمل الآن تطبيق القاموس مجاناً- Example Apps</a></div>";
		}else{
			// The English template uses the same definition paragraph but no dir attribute, so it
			// renders left-to-right.
			body = "Hey, I am sharing a translation with you from Example Apps Dictionary<br>  <b><u>Original text:</b></u>" + word.getName() +
					"<br><br><b><u>Translation:</b></u> " + uls+
					"<br><a href='https://play.google.com/store/apps/details?id=com.example.dictionary'>Download Now The Dictionary App - Example Apps</a></div>";
		}
		return body;
	}
}
