/*
 * Searches a word database as the user types, shows the matches in a list of expandable rows, and
 * opens a popup that can copy, share, speak or re-search a chosen definition. Each text change
 * calls search, which queries DBController on a worker thread and posts the result to
 * searchHander; the handler replaces words and the adapter on the UI thread. Pressing done appends
 * the query to a comma-separated history preference. If nothing matched and online correction is
 * on, GoogleTranslator is asked for a correction, and its callbacks either fill the list with a
 * translation or offer a "did you mean" dialog. isKeyboardShown, set by focus changes, gates live
 * searching and keyboard dismissal, and isHistoryShown records whether the list shows history
 * instead of results.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.galronor.dictionary.Adapters.DictoinaryAdapter;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.Listeners.OnWordClick;
import com.galronor.dictionary.R;
import com.galronor.dictionary.Utlis.GoogleTranslator;
import com.galronor.dictionary.Utlis.TTS;
import com.cyreto.libs.ExpandAnimation;
import com.cyreto.libs.ShareHelper;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MyFragment;
import com.cyreto.libs.ui.SearchEditText;

import java.util.ArrayList;

public class UiDictionary extends MyFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnWordClick,
		SearchEditText.onBackBtnPressedInSearchEditText,
		GoogleTranslator.onGoogleTranslatorListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * True while the search field holds focus, as set by animateRootView; live search on typing
	 * and onBackBtnPressedInSearchEditText both need it to be true.
	 */
	Boolean isKeyboardShown = false;

	Button btn_clear_text, btn_open_old_search;
	Activity ac;
	SearchEditText ed;
	RelativeLayout rel_root;
	ListView lv;
	ArrayAdapter<String> ada;
	/**
	 * Toolbar view of the row expanded most recently; onItemClick runs animateView on it again
	 * when another row is tapped.
	 */
	View lastCellOpened = null;
	/**
	 * True while lv shows the history ArrayAdapter; btn_open_old_search then switches back to
	 * results, and long-press deletion only acts in this state.
	 */
	Boolean isHistoryShown = false;
	/**
	 * Newest-first copy of the stored history that backs ada, rebuilt each time the history is
	 * opened.
	 */
	ArrayList<String> historyList;
	RelativeLayout loading_toast;

	/**
	 * Set by search from the query's first character: 0 for English, 1 for Arabic.
	 */
	int lang;
	String lastSearchWord;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment and
	 * can touch lv from handleMessage; message what 0 carries the result list as obj.
	 */
	Handler searchHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int res = R.layout.model_row_words_ar;
				if (lang == 0)
					res = R.layout.model_row_words_en;

				// lang picks the row layout: 0 gives the English row, anything else the Arabic
				// row. words is set here, on this thread, to the list the adapter shows.
				words = (ArrayList<Object>) msg.obj;
				ad = new DictoinaryAdapter(words, getActivity(), res, 0,
						UiDictionary.this);
				lv.setOnItemClickListener(UiDictionary.this);
				lv.setAdapter(ad);
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_dictionary, null);
		rel_root = (RelativeLayout) v.findViewById(R.id.rel_root);
		ac = getActivity();
		// initPopUpDialog runs before ed is assigned, so its hideKeyboard call returns at the null
		// check.
		initPopUpDialog();
		corrector = new GoogleTranslator(ac, this);
		ed = (SearchEditText) v.findViewById(R.id.ed);

		lv = (ListView) v.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		btn_clear_text = (Button) v.findViewById(R.id.btn_clear_text);
		btn_open_old_search = (Button) v.findViewById(R.id.btn_open_old_search);
		btn_clear_text.setOnClickListener(this);
		btn_open_old_search.setOnClickListener(this);
		loading_toast = (RelativeLayout) v.findViewById(R.id.loading_toast);
		ed.setonBackBtnPressedInSearchEditText(this);
		// Gaining focus sets isKeyboardShown through animateRootView(true) and shows the clear
		// button; losing focus reverses both.
		ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					animateRootView(false);
					btn_clear_text.setVisibility(View.INVISIBLE);
				} else {
					animateRootView(true);
					btn_clear_text.setVisibility(View.VISIBLE);
				}

			}
		});
		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Text set while the field is unfocused, as by search with sattus true or a history
			// tap, starts no search here, so those callers search for themselves.
			@Override
			public void afterTextChanged(Editable s) {
				if (ed.getText().toString().length() > 0)
					btn_clear_text.setVisibility(View.VISIBLE);
				else
					btn_clear_text.setVisibility(View.INVISIBLE);
				if (ed.getText().toString().length() > 0
						&& ed.isFocused() == true && isKeyboardShown == true) {
					lastSearchWord = ed.getText().toString();
					if (lastSearchWord.length() > 0)
						search(lastSearchWord, false);
				}
			}
		});
		return v;

	}

	/**
	 * A 500 ms ExpandAnimation is used both to open a row's toolbar and to act on the previously
	 * opened one.
	 */
	public void animateView(View v) {
		ExpandAnimation expandAni = new ExpandAnimation(v, 500);
		v.startAnimation(expandAni);
	}

	ArrayList<Object> words = new ArrayList<Object>();
	DictoinaryAdapter ad;

	/**
	 * An empty string returns at once. sattus true writes the string into ed first, which the
	 * worker's field comparison needs: search("apple", true) sets ed to "apple" and lang 0, and
	 * the result is posted only if ed still reads "apple".
	 */
	public void search(final String string, Boolean sattus) {
		if (string.length() == 0)
			return;
		if (sattus)
			ed.setText(string);
		// characters below U+05FF are searched as English, the rest as Arabic
		if (string.charAt(0) < 1535)
			lang = 0;
		else
			lang = 1;
		// The result will replace whatever list is shown, so history mode ends here.
		isHistoryShown = false;
		// Each keystroke starts a new thread. Only a thread whose query still matches the field
		// hands its result to searchHander, which sets words.
		Thread searchthread = new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<Object> found = DBController.searchForWord(string);
				if (string.equals(ed.getText().toString()))
					searchHander.obtainMessage(0, found).sendToTarget();
			}
		});
		searchthread.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_mail:
			dialogPopUp.hide();

			// One "- value" line per definition whose key is non-empty: keys "n" and "" with
			// values "a" and "b" give just "- a\n".
			String uls = "";
			for (int x = 0; x < dialogWord.getDefinitions().size(); x++) {
				WordDefinationModel def = dialogWord.getDefinitions().get(x);
				if (def.getKey().length() > 0)
					uls += "- " + def.getValue() + "\n";
			}

			String txtBody = getActivity().getString(
					R.string.about_app_mail_subject)
					+ "\n "
					+ getActivity().getString(R.string.original_word)
					+ ": " + dialogWord.getName() + "\n " + uls;

			ShareHelper sharer = new ShareHelper(getActivity(),
					getActivity()
							.getString(R.string.about_app_mail_subject),
					txtBody, Consts.getMailBody(dialogWord), txtBody, txtBody);
			sharer.share();

			break;
		case R.id.btn_copy:
			dialogPopUp.hide();
			// Above Honeycomb the content ClipboardManager with ClipData is used; older levels
			// fall back to the text ClipboardManager.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk > android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ac
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData
						.newPlainText(dialogStr, dialogStr);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) ac
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				cm.setText(dialogStr);

			}
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.msg_copied),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_play:
			// Unlike the other popup buttons this leaves the dialog open and passes the popup's
			// rel_pb to TTS.play.
			TTS.play(dialogStr, rel_pb);
			break;
		case R.id.btn_more:
			dialogPopUp.hide();
			// sattus true puts dialogStr into the field, since the field is unfocused and its
			// watcher would not search.
			search(dialogStr, true);
			break;
		case R.id.btn_open_old_search:
			// Second press: the last results in words come back with the row layout for lang, and
			// the fragment is restored as click listener in place of the history one.
			if (isHistoryShown) {
				int res = R.layout.model_row_words_ar;
				if (lang == 0)
					res = R.layout.model_row_words_en;

				isHistoryShown = false;
				ad = new DictoinaryAdapter(words, getActivity(), res, 0, this);
				lv.setOnItemClickListener(UiDictionary.this);
				lv.setAdapter(ad);
				break;
			}
			historyList = new ArrayList<String>();
			String historyStr = SharedPrefs.getSharedPref(getActivity(),
					Consts.KEY_HISTORY, "");
			if (historyStr.length() > 0) {
				// Entries are stored as "cat,dog,"; split drops the trailing empty piece, and the
				// reverse loop lists newest first, giving dog then cat, while empty pieces from
				// ",," are skipped.
				String[] historyParts = historyStr.split(",");
				for (int x = historyParts.length - 1; x >= 0; x--) {

					if (historyParts[x].length() > 0) {
						historyList.add(historyParts[x]);
					}

				}
				// If nothing is stored, the previous adapter and click listener stay in place and
				// isHistoryShown stays false.
				if (historyList.size() > 0) {
					isHistoryShown = true;
					ada = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_list_item_1, historyList);
					lv.setAdapter(ada);
					// Tapping an entry fills the field and searches it; the field is unfocused, so
					// search is called directly rather than through the watcher.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							ed.setText(historyList.get(position));
							search(ed.getText().toString(), false);
							isHistoryShown = false;
						}
					});
				}
			}

			break;
		case R.id.btn_clear_text:
			// words is emptied and ad, if a search has built one, is told to redraw.
			ed.setText("");
			words.clear();
			if (ad != null)
				ad.notifyDataSetChanged();
			break;

		}

	}

	/**
	 * If a toolbar was opened before, the tap is handled only when that toolbar has no animation
	 * attached; the same row animates its toolbar again, while another row animates the old
	 * toolbar, unless it is GONE, and the new one, which becomes lastCellOpened.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View toolbar = view.findViewById(R.id.toolbar);
		if (lastCellOpened != null) {
			Animation animation = lastCellOpened.getAnimation();
			if (animation == null) {
				Sounds.play("open_cell", getActivity());
				if (lastCellOpened == toolbar) {
					animateView(toolbar);
				} else {
					if (lastCellOpened != null
							&& lastCellOpened.getVisibility() != View.GONE)
						animateView(lastCellOpened);
					animateView(toolbar);
					lastCellOpened = toolbar;
				}
			}

		} else {
			Sounds.play("open_cell", getActivity());
			animateView(toolbar);
			lastCellOpened = toolbar;
		}
		// Any row tap also drops focus and the keyboard if they were up.
		onBackBtnPressedInSearchEditText();
	}

	ButtonWithHover btn_mail, btn_copy, btn_more, btn_play;

	Dialog dialogPopUp;
	String dialogStr;
	WordModel dialogWord;

	/**
	 * Built once in onCreateView and reused: buttons call hide(), and onWordClick rebuilds it only
	 * when dialogPopUp is null.
	 */
	public void initPopUpDialog() {
		dialogPopUp = new Dialog(getActivity());

		dialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPopUp.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		hideKeyboard();
		dialogPopUp.setContentView(R.layout.dialog_word);

		// A transparent window, so only the dialog layout's own background shows.
		dialogPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		btn_copy = (ButtonWithHover) dialogPopUp.findViewById(R.id.btn_copy);
		btn_mail = (ButtonWithHover) dialogPopUp.findViewById(R.id.btn_mail);
		btn_more = (ButtonWithHover) dialogPopUp.findViewById(R.id.btn_more);
		btn_play = (ButtonWithHover) dialogPopUp.findViewById(R.id.btn_play);
		rel_pb = (RelativeLayout) dialogPopUp.findViewById(R.id.rel_pb);
		btn_copy.setOnClickListener(this);
		btn_mail.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		btn_play.setOnClickListener(this);
	}

	RelativeLayout rel_pb;

	/**
	 * The null check covers the call made from initPopUpDialog before ed exists.
	 */
	private void hideKeyboard() {
		if (ed == null)
			return;
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
	}

	/**
	 * The word and its selected definition are stored before showing the popup, because its
	 * buttons read them when pressed.
	 */
	@Override
	public void onWordClick(WordModel word) {
		dialogWord = word;
		dialogStr = word.getSelectedDef();
		if (dialogPopUp != null)
			dialogPopUp.show();
		else {
			initPopUpDialog();
			dialogPopUp.show();
		}
		onBackBtnPressedInSearchEditText();
	}

	/**
	 * The word is handed over through UiFavorites1's static fields; initWord sets tv_word, so
	 * UiFavorites1's view must already exist, and then the pager moves to page 1.
	 */
	@Override
	public void onFavoClick(WordModel word) {
		hideKeyboard();
		UiFavorites1.word = word;
		UiFavorites1.initWord();
		vPager.setCurrentItem(1, true);

	}

	@Override
	public void onBackBtnPressedInSearchEditText() {
		if (isKeyboardShown) {
			btn_clear_text.setVisibility(View.INVISIBLE);
			removeFoucsFromSearchEditText();
			hideKeyboard();

		}

	}

	/**
	 * Turning focusability off makes ed lose focus, so its focus listener runs
	 * animateRootView(false) and clears isKeyboardShown; turning it back on keeps the field usable
	 * on the next touch.
	 */
	private void removeFoucsFromSearchEditText() {
		ed.setFocusableInTouchMode(false);
		ed.setFocusable(false);

		ed.setFocusableInTouchMode(true);
		ed.setFocusable(true);
	}

	/**
	 * Only a change of state flips isKeyboardShown; a repeated call with the same value does
	 * nothing.
	 */
	private void animateRootView(Boolean process) {
		if (process) {
			if (isKeyboardShown == false) {
				isKeyboardShown = true;
				ObjectAnimator.ofFloat(rel_root, "translationY",
						rel_root.getTop(), rel_root.getTop() - 200);
			}

		} else {

			if (isKeyboardShown) {
				isKeyboardShown = false;
				ObjectAnimator.ofFloat(rel_root, "translationY",
						rel_root.getTop() - 200, rel_root.getTop());
			}
		}

	}

	/**
	 * Every non-empty query is appended with a trailing comma, duplicates included: "cat," plus
	 * "dgo" becomes "cat,dgo,". Correction is tried only when words is empty and
	 * KEY_ONLINE_AUTOCORRCTION, default true, is set.
	 */
	@Override
	public void onDonePressed() {
		if (ed.getText().toString().length() > 0) {
			String historyStr = SharedPrefs.getSharedPref(getActivity(),
					Consts.KEY_HISTORY, "");
			historyStr += ed.getText().toString() + ",";
			SharedPrefs.setSharedPref(getActivity(), Consts.KEY_HISTORY, historyStr);

			if (words.size() == 0)
				if (SharedPrefs.getSharedPref(getActivity(),
						Consts.KEY_ONLINE_AUTOCORRCTION, true)) {
					startCorrectionProcess();

				}
		}

		onBackBtnPressedInSearchEditText();

	}

	/**
	 * The loading view stays up until one of the GoogleTranslator callbacks below hides it.
	 */
	private void startCorrectionProcess() {
		showHideLoadingView(true);
		corrector.correction(ed.getText().toString());

	}

	/**
	 * A 500 ms fade: the view becomes VISIBLE when fading in starts and INVISIBLE when fading out
	 * ends, and setFillAfter keeps the final alpha in between.
	 */
	public void showHideLoadingView(Boolean b) {
		if (b) {
			AlphaAnimation an = new AlphaAnimation(0, 1);
			an.setDuration(500);
			an.setFillAfter(true);
			an.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					loading_toast.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			loading_toast.startAnimation(an);
		} else {
			AlphaAnimation an = new AlphaAnimation(1, 0);

			an.setDuration(500);
			an.setFillAfter(true);
			an.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					loading_toast.setVisibility(View.INVISIBLE);

				}
			});
			loading_toast.startAnimation(an);
		}

	}

	/**
	 * When Android autocorrection is turned off, the text input type also asks for no
	 * suggestions.
	 */
	public void inits() {
		// The preference defaults to true, so suggestions stay allowed until it is turned off.
		if (SharedPrefs.getSharedPref(getActivity(),
				Consts.KEY_ANDROID_AUTOCORRCTION, true))
			ed.setInputType(InputType.TYPE_CLASS_TEXT);

		else
			ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

	}

	/**
	 * Both error callbacks hide the loading view before showing their toast.
	 */
	@Override
	public void onTanslationServiceError() {
		showHideLoadingView(false);
		Toast.makeText(ac, ac.getString(R.string.translationServiceError),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onTranslationConnectionError() {
		showHideLoadingView(false);
		Toast.makeText(ac, ac.getString(R.string.connection_errpr),
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * The result list becomes one WordModel named after the field text, with a single definition
	 * keyed "N/A"; because that key is non-empty, the mail action includes the translation.
	 */
	@Override
	public void onTranslationDone(String word) {
		WordModel wordObj = new WordModel();
		wordObj.setName(ed.getText().toString());
		ArrayList<WordDefinationModel> defs = new ArrayList<WordDefinationModel>();
		defs.add(new WordDefinationModel("N/A", word));
		wordObj.setDefinitions(defs);
		words.clear();
		words.add(wordObj);
		ad.notifyDataSetChanged();

		showHideLoadingView(false);

	}

	/**
	 * Choosing yes searches the suggestion with sattus true, so it also appears in the field;
	 * choosing no only closes the dialog.
	 */
	@Override
	public void onCorrectionDone(final String word) {
		showHideLoadingView(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(ac, R.style.AlertDialogCustom));
		builder.setTitle(ac.getString(R.string.no_meaning));
		builder.setMessage(ac.getString(R.string.did_you_mean) + " " + word);

		// Add the buttons
		builder.setPositiveButton(ac.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						search(word, true);
					}
				});
		builder.setNegativeButton(ac.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.create();
		builder.show();

	}

	/**
	 * In history mode a long press deletes the entry and returns true to consume the press;
	 * otherwise false leaves normal handling. Stored "cat,dog,cat," with "cat" pressed becomes
	 * "dog,", but historyList loses only the pressed row, so another "cat" row stays visible until
	 * the history is reopened.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (isHistoryShown) {

			String txt = ada.getItem(position);
			ArrayList<String> remaining = new ArrayList<String>();
			String historyStr = SharedPrefs.getSharedPref(getActivity(),
					Consts.KEY_HISTORY, "");
			if (historyStr.length() > 0) {
				String[] historyParts = historyStr.split(",");

				// Every stored occurrence of the text is removed, not just the one pressed. The
				// list is rewritten with the trailing comma that onDonePressed adds, so the next
				// entry stays apart.
				for (int x = 0; x < historyParts.length; x++) {
					if (!historyParts[x].equals(txt))
						remaining.add(historyParts[x]);
				}
			}
			historyStr = "";

			for (int x = 0; x < remaining.size(); x++) {
				if (x == 0)
					historyStr = remaining.get(x) + ",";
				else
					historyStr += remaining.get(x) + ",";
			}
			SharedPrefs.setSharedPref(getActivity(), Consts.KEY_HISTORY,
					historyStr);
			historyList.remove(position);
			ada.notifyDataSetChanged();
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Created in onCreateView with this fragment as listener, so its results come back through the
	 * callbacks above.
	 */
	GoogleTranslator corrector;
}
