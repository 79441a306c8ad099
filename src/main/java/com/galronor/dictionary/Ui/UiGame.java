/*
 * Runs a timed three-choice vocabulary quiz in a fragment, with five hearts, a countdown clock, a
 * score and a progress bar that raises the level when it fills. startGame resets the state and
 * calls changeQuestion. That method builds a query from playerLevel, fills the question and the
 * three shuffled answers, restarts the clock and enables the buttons. onClick compares the pressed
 * button with rightAnswer and hands off to rightAnswerClicked or wrongAnswerClicked, which pause
 * the clock, animate feedback and post the next step on answerHandler. A wrong answer or an
 * expired clock costs a heart; once no hearts are left, the next miss runs finishGmae. Questions
 * come either from the whole table, filtered by level, or from the favorites of the selected
 * category, each used once.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.R;
import com.cyreto.libs.CountDownTimerPausable;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.FlipImageView;
import com.cyreto.libs.ui.MyFragment;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game screen fragment; every piece of round state lives in the fields below and is changed by
 * click handlers, animation listeners, delayed runnables and timer callbacks.
 */
public class UiGame extends MyFragment implements View.OnClickListener {

	Typeface tf, tf_ge_ss_two;
	Activity ac;
	Boolean isPlaying = false;
	/**
	 * Hearts left, from 5 down to 0; loseSecodHeart uses the current value to pick which heart to
	 * flip before it decrements.
	 */
	int lives = 5;
	/**
	 * Current level, from 1 upward; changeQuestion maps 1 to 5 to a word-length filter and clock
	 * length, and any higher value to no filter and 10 seconds.
	 */
	int playerLevel = 1;
	/**
	 * Seconds for the clock. changeQuestion sets it from the level, and formatTime overwrites it
	 * on every tick, so it also holds the seconds left that rightAnswerClicked adds to the score.
	 */
	int gameTimer = 60;
	/**
	 * Index from 0 to 2 of the shuffled answer that matches the word's first definition; onClick
	 * maps it to buttons 1 to 3.
	 */
	int rightAnswer = 0;
	int score = 0;
	static Boolean isTimerWillRestarted = false;
	/**
	 * Favorites still to be asked in favorites mode; null means not loaded yet, and each question
	 * removes one word.
	 */
	ArrayList<WordModel> favos;
	// words progress
	int progressInLevel = 0;
	/**
	 * Percent the bar gains per right answer: 20 in all-words mode, so 5 right answers reach 100;
	 * in favorites mode it becomes 100 divided by the word count, cast to int.
	 */
	int PROGRESS_RATIO = 20;
	/**
	 * Right answers needed to call levelUp: 5 in all-words mode, or the favorites count after
	 * filtering.
	 */
	int PROGRESS_LEVEL_COUNT = 5;
	/**
	 * Right answers in favorites mode; reset only in startGame and compared with
	 * PROGRESS_LEVEL_COUNT in finishGmae to choose the end sound.
	 */
	int FAVORITE_RIGHT_ANSERS = 0;

	// The Clocks
	static CountDownTimerPausable timer;
	// Runs the steps that follow an answer; ending the game drops those still waiting.
	Handler answerHandler = new Handler();
	// Btns
	ButtonWithHover btn_answer_1, btn_answer_2, btn_answer_3, btn_exit;
	// Texts

	TextView tv_timer, tv_score, tv_q, tv_answer_1, tv_answer_2, tv_answer_3,
			tv_level;
	// images

	FlipImageView img_heart_1, img_heart_2, img_heart_3, img_heart_4,
			img_heart_5;
	ImageView img_error_line_1, img_error_line_2, img_error_line_3, img_true_1,
			img_true_2, img_true_3;

	// Rels
	RelativeLayout rel_q, rel_a1, rel_a2, rel_a3;

	ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is stored first because initBtns reads resources through it.
		ac = getActivity();
		View v = inflater.inflate(R.layout.ui_game, null);
		// tf is applied to the timer, score and level texts, and tf_ge_ss_two to the question and
		// answer texts, so both must be loaded before initTvs runs.
		tf = Typeface.createFromAsset(ac.getAssets(), "cristal.ttf");
		tf_ge_ss_two = Typeface.createFromAsset(ac.getAssets(),
				"ge_ss_two_medium.otf");
		initRels(v);
		initBtns(v);
		initImages(v);
		initTvs(v);
		return v;
	}

	// ////////////////UI INITIALIZATION
	// ////////////////////////////START
	private void initRels(View v) {
		rel_q = (RelativeLayout) v.findViewById(R.id.rel_q);
		rel_a1 = (RelativeLayout) v.findViewById(R.id.rel_a_1);
		rel_a2 = (RelativeLayout) v.findViewById(R.id.rel_a_2);
		rel_a3 = (RelativeLayout) v.findViewById(R.id.rel_a_3);
	}

	private void initBtns(View v) {
		btn_exit = (ButtonWithHover) v.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		btn_answer_1 = (ButtonWithHover) v.findViewById(R.id.btn_answer_1);
		btn_answer_2 = (ButtonWithHover) v.findViewById(R.id.btn_answer_2);
		btn_answer_3 = (ButtonWithHover) v.findViewById(R.id.btn_answer_3);
		btn_answer_1.setOnClickListener(this);
		btn_answer_2.setOnClickListener(this);
		btn_answer_3.setOnClickListener(this);

		// The progress bar is looked up here and gets the bg_pb drawable in place of its default
		// one.
		pb = (ProgressBar) v.findViewById(R.id.pb);

		Resources res = ac.getResources();
		pb.setProgressDrawable(res.getDrawable(R.drawable.bg_pb));
	}

	// ////////////////UI INITIALIZATION
	// ////////////////////////////END

	// ////////////////FUNCTIONS
	// ////////////////////////////START
	public void startGame() {
		// Hearts flipped in the last game are turned back; each one starts unflipped so
		// loseSecodHeart can flip it again.
		if (img_heart_1.isFlipped())
			img_heart_1.toggleFlip(false);
		if (img_heart_2.isFlipped())
			img_heart_2.toggleFlip(false);
		if (img_heart_3.isFlipped())
			img_heart_3.toggleFlip(false);
		if (img_heart_4.isFlipped())
			img_heart_4.toggleFlip(false);
		if (img_heart_5.isFlipped())
			img_heart_5.toggleFlip(false);

		// The panels are hidden so that the first animated changeQuestion sees them INVISIBLE and
		// reveals them after its hide animation.
		rel_q.setVisibility(View.INVISIBLE);
		rel_a1.setVisibility(View.INVISIBLE);
		rel_a2.setVisibility(View.INVISIBLE);
		rel_a3.setVisibility(View.INVISIBLE);
		score = 0;
		// The stored score is reset to 0 at once, as rightAnswerClicked rewrites this key after
		// every right answer.
		SharedPrefs.setSharedPref(ac, Consts.KEY_USER_SCOORE, score);
		// Setting favos to null makes the next favorites-mode question reload and refilter the
		// category's words.
		favos = null;
		pb.setProgress(0);
		progressInLevel = 0;
		playerLevel = 1;
		// The all-words progress values are restored here, because favorites mode overwrites both
		// and finishGmae leaves them as they are.
		PROGRESS_RATIO = 20;
		PROGRESS_LEVEL_COUNT = 5;
		FAVORITE_RIGHT_ANSERS = 0;
		img_error_line_1.setVisibility(View.INVISIBLE);
		img_error_line_2.setVisibility(View.INVISIBLE);
		img_error_line_3.setVisibility(View.INVISIBLE);
		img_true_1.setVisibility(View.INVISIBLE);
		img_true_2.setVisibility(View.INVISIBLE);
		img_true_3.setVisibility(View.INVISIBLE);
		lives = 5;
		initHearts();
		changeQuestion();
		tv_score.setText("0");
		tv_level.setText("1");
		isTimerWillRestarted = false;
		// The clock starts at once with the current gameTimer; the question fill in changeQuestion
		// restarts it with the level's time.
		reStartTimer();
	}

	// used for change the Questions and Answers
	public void changeQuestion() {
		// Devices newer than HONEYCOMB get the sliding transition; older ones have the panels and
		// texts swapped at once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			changeQuestionWithAnimation();
		} else {
			changeQuestionWithNoAnimation();
		}
	}

	// for newer android
	private void changeQuestionWithAnimation() {
		// The question panel slides 1000 px up and the three answer panels 1000 px right together
		// over 250 ms, so new texts are written while they are off screen.
		AnimatorSet setHide = new AnimatorSet();
		ArrayList<Animator> aniHide = new ArrayList<Animator>();
		aniHide.add(ObjectAnimator.ofFloat(rel_q, "translationY", 0f, -1000f));
		aniHide.add(ObjectAnimator.ofFloat(rel_a1, "translationX", 0f, 1000f));
		aniHide.add(ObjectAnimator.ofFloat(rel_a2, "translationX", 0f, 1000f));
		aniHide.add(ObjectAnimator.ofFloat(rel_a3, "translationX", 0f, 1000f));
		setHide.setDuration(250);
		setHide.playTogether(aniHide);
		setHide.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only true for the first question after startGame, which left the panels
				// INVISIBLE.
				if (rel_q.getVisibility() == View.INVISIBLE) {
					rel_q.setVisibility(View.VISIBLE);
					rel_a1.setVisibility(View.VISIBLE);
					rel_a2.setVisibility(View.VISIBLE);
					rel_a3.setVisibility(View.VISIBLE);
				}
				img_error_line_1.setVisibility(View.INVISIBLE);
				img_error_line_2.setVisibility(View.INVISIBLE);
				img_error_line_3.setVisibility(View.INVISIBLE);
				img_true_1.setVisibility(View.INVISIBLE);
				img_true_2.setVisibility(View.INVISIBLE);
				img_true_3.setVisibility(View.INVISIBLE);

				// Panels slide back one after another, started 0, 600, 1200 and 1800 ms after this
				// point, each over 300 ms with the answer_in sound.
				animateView(rel_q, 0, 300, "translationY", -1000, 0, true);
				animateView(rel_a1, 600, 300, "translationX", 1000, 0, true);
				animateView(rel_a2, 1200, 300, "translationX", 1000, 0, true);
				animateView(rel_a3, 1800, 300, "translationX", 1000, 0, true);

				// The table is chosen from the stored game language, defaulting to LANG_EN; the
				// two wrong answers come from the same table, and at least two must be returned
				// since entries 0 and 1 are read.
				String tableToGetQuestionFrom = DBController
						.getTableToSearch(SharedPrefs.getSharedPref(ac,
								Consts.KEY_GAME_LANG, Consts.LANG_EN));
				ArrayList<String> randAnswers = DBController
						.getRandomAnswers(tableToGetQuestionFrom);
				String sqlStr;
				// Levels tighten the clock and widen the word length: level 1 takes col_1 of
				// exactly 4 characters with 60 s; level 3 takes 4 to 6 characters with 40 s; level
				// 6 and above take any word with 10 s.
				switch (playerLevel) {
				case 1:
					sqlStr = "select * from "
							+ tableToGetQuestionFrom
							+ " where length(col_1) == 4 order by random() limit 1";
					gameTimer = 60;
					break;
				case 2:
					gameTimer = 50;
					sqlStr = "select * from "
							+ tableToGetQuestionFrom
							+ " where length(col_1) <= 5  AND length(col_1) > 3 order by random() limit 1";
					break;
				case 3:
					gameTimer = 40;
					sqlStr = "select * from "
							+ tableToGetQuestionFrom
							+ " where length(col_1) <= 6 AND length(col_1) > 3 order by random() limit 1";
					break;
				case 4:
					gameTimer = 30;
					sqlStr = "select * from "
							+ tableToGetQuestionFrom
							+ " where length(col_1) <= 7 AND length(col_1) > 3 order by random() limit 1";
					break;
				case 5:
					gameTimer = 20;
					sqlStr = "select * from "
							+ tableToGetQuestionFrom
							+ " where length(col_1) <= 8 AND length(col_1) > 3 order by random() limit 1";
					break;
				default:
					gameTimer = 10;
					sqlStr = "select * from " + tableToGetQuestionFrom
							+ " order by random() limit 1";
					break;
				}

				// KEY_GAME_FROM is read with GAME_FROM_ALL as the default here, so a missing value
				// runs the all-words branch and the favorites test below is reached only for other
				// stored values.
				if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
						Consts.GAME_FROM_ALL) == Consts.GAME_FROM_ALL) {
					// The prompt text depends on the game language: LANG_EN uses one fixed prefix
					// before the word, and any other language a different prefix, the word and a
					// suffix.
					WordModel question = DBController.getQuestion(sqlStr);
					if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_LANG,
							Consts.LANG_EN).equals(Consts.LANG_EN))
						tv_q.setText("\u0645\u0627 \u0645\u0639\u0646\u0649 \u0643\u0644\u0645\u0629 "
								+ question.getName() + " : ");
					else
						tv_q.setText("\u0645\u0627 \u0645\u0642\u0627\u0628\u0644 \u0643\u0644\u0645\u0629 "
								+ question.getName()
								+ " \u0628\u0627\u0644\u0627\u0646\u062c\u0644\u064a\u0632\u064a\u0629 :  ");
					// Slot 0 holds the word's first definition, so a question word must have at
					// least one definition.
					String[] answers = {
							question.getDefinitions().get(0).getValue(),
							randAnswers.get(0), randAnswers.get(1) };
					// shuffleArray reorders answers in place and returns the same array, so both
					// names refer to one array.
					String[] shuffleAnswers = shuffleArray(answers);
					// Records where the right text ended up; if a random answer has the same text,
					// the last matching slot wins. Example: shuffled to [wrong, right, wrong] sets
					// rightAnswer to 1.
					for (int x = 0; x < answers.length; x++) {
						if (shuffleAnswers[x].equals(question.getDefinitions()
								.get(0).getValue())) {
							rightAnswer = x;
						}
					}
					tv_answer_1.setText(shuffleAnswers[0]);
					tv_answer_2.setText(shuffleAnswers[1]);
					tv_answer_3.setText(shuffleAnswers[2]);
					// A new clock is made with the level's gameTimer, and the buttons come back
					// only now, after the feedback step disabled them.
					reStartTimer();
					enableButtons();
				} else if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
						Consts.GAME_FROM_FAVORITES) == Consts.GAME_FROM_FAVORITES) {
					// Favorites are loaded once per game from the stored category id, with 1 as
					// the default, then filtered by language.
					if (favos == null) {
						favos = DBController.getFavosForCatID(SharedPrefs
								.getSharedPref(ac, Consts.KEY_SELECTED_CAT_ID,
										1));
						processFavos();
						PROGRESS_LEVEL_COUNT = favos.size();
						// Ratio and count are set before the empty check. Example: 7 words give a
						// count of 7 and a ratio of 14, so the bar reaches 98 after the seventh
						// right answer.
						PROGRESS_RATIO = (int) (100.0 / favos.size());
						if (favos.size() == 0) {
							// With no words left after filtering, the game pauses and a dialog
							// leads back to pager item 0.
							showNowWordsMatchLanguage();
							return;
						}
					}
					if (favos.size() > 0) {
						// A random word is taken and removed, so no word repeats, and the list
						// shrinks even when the answer is wrong.
						int roundNum = randInt(0, favos.size() - 1);
						WordModel question = favos.get(roundNum);
						favos.remove(roundNum);

						if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_LANG,
								Consts.LANG_EN).equals(Consts.LANG_EN))
							tv_q.setText("\u0645\u0627 \u0645\u0639\u0646\u0649 \u0643\u0644\u0645\u0629 "
									+ question.getName() + " : ");
						else
							tv_q.setText("\u0645\u0627 \u0645\u0642\u0627\u0628\u0644 \u0643\u0644\u0645\u0629 "
									+ question.getName()
									+ " \u0628\u0627\u0644\u0627\u0646\u062c\u0644\u064a\u0632\u064a\u0629 :  ");
						String[] answers = {
								question.getDefinitions().get(0).getValue(),
								randAnswers.get(0), randAnswers.get(1) };
						String[] shuffleAnswers = shuffleArray(answers);
						for (int x = 0; x < answers.length; x++) {
							if (shuffleAnswers[x].equals(question
									.getDefinitions().get(0).getValue())) {
								rightAnswer = x;
							}
						}

						tv_answer_1.setText(shuffleAnswers[0]);
						tv_answer_2.setText(shuffleAnswers[1]);
						tv_answer_3.setText(shuffleAnswers[2]);
						reStartTimer();
						enableButtons();
					} else {
						// All favorites used up: the game ends, and finishGmae picks the winner
						// sound only if every word was answered right.
						finishGmae();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		setHide.start();
	}

	// for old android
	private void changeQuestionWithNoAnimation() {
		// Same steps as the animated version, run at once: feedback marks hidden, panels shown,
		// then the question filled below.
		img_error_line_1.setVisibility(View.INVISIBLE);
		img_error_line_2.setVisibility(View.INVISIBLE);
		img_error_line_3.setVisibility(View.INVISIBLE);
		img_true_1.setVisibility(View.INVISIBLE);
		img_true_2.setVisibility(View.INVISIBLE);
		img_true_3.setVisibility(View.INVISIBLE);
		rel_q.setVisibility(View.VISIBLE);
		rel_a1.setVisibility(View.VISIBLE);
		rel_a2.setVisibility(View.VISIBLE);
		rel_a3.setVisibility(View.VISIBLE);

		String tableToGetQuestionFrom = DBController.getTableToSearch(SharedPrefs
				.getSharedPref(ac, Consts.KEY_GAME_LANG, Consts.LANG_EN));
		ArrayList<String> randAnswers = DBController
				.getRandomAnswers(tableToGetQuestionFrom);
		String sqlStr;
		// Same level table as the animated path: the length filter widens and the clock drops by
		// 10 s per level up to level 5, then any word with 10 s.
		switch (playerLevel) {
		case 1:
			sqlStr = "select * from "
					+ tableToGetQuestionFrom
					+ " where length(col_1) == 4 order by random() limit 1";
			gameTimer = 60;
			break;
		case 2:
			gameTimer = 50;
			sqlStr = "select * from "
					+ tableToGetQuestionFrom
					+ " where length(col_1) <= 5  AND length(col_1) > 3 order by random() limit 1";
			break;
		case 3:
			gameTimer = 40;
			sqlStr = "select * from "
					+ tableToGetQuestionFrom
					+ " where length(col_1) <= 6 AND length(col_1) > 3 order by random() limit 1";
			break;
		case 4:
			gameTimer = 30;
			sqlStr = "select * from "
					+ tableToGetQuestionFrom
					+ " where length(col_1) <= 7 AND length(col_1) > 3 order by random() limit 1";
			break;
		case 5:
			gameTimer = 20;
			sqlStr = "select * from "
					+ tableToGetQuestionFrom
					+ " where length(col_1) <= 8 AND length(col_1) > 3 order by random() limit 1";
			break;
		default:
			gameTimer = 10;
			sqlStr = "select * from " + tableToGetQuestionFrom
					+ " order by random() limit 1";
			break;
		}

		// As in the animated path, a missing KEY_GAME_FROM is treated as all words.
		if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
				Consts.GAME_FROM_ALL) == Consts.GAME_FROM_ALL) {
			WordModel question = DBController.getQuestion(sqlStr);
			if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_LANG,
					Consts.LANG_EN).equals(Consts.LANG_EN))
				tv_q.setText("\u0645\u0627 \u0645\u0639\u0646\u0649 \u0643\u0644\u0645\u0629 "
						+ question.getName() + " : ");
			else
				tv_q.setText("\u0645\u0627 \u0645\u0642\u0627\u0628\u0644 \u0643\u0644\u0645\u0629 "
						+ question.getName()
						+ " \u0628\u0627\u0644\u0627\u0646\u062c\u0644\u064a\u0632\u064a\u0629 :  ");
			// Slot 0 is the correct definition before shuffling; the loop after the shuffle finds
			// its new index.
			String[] answers = { question.getDefinitions().get(0).getValue(),
					randAnswers.get(0), randAnswers.get(1) };
			String[] shuffleAnswers = shuffleArray(answers);
			for (int x = 0; x < answers.length; x++) {
				if (shuffleAnswers[x].equals(question.getDefinitions().get(0)
						.getValue())) {
					rightAnswer = x;
				}
			}
			tv_answer_1.setText(shuffleAnswers[0]);
			tv_answer_2.setText(shuffleAnswers[1]);
			tv_answer_3.setText(shuffleAnswers[2]);
			reStartTimer();
			enableButtons();
		} else if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
				Consts.GAME_FROM_FAVORITES) == Consts.GAME_FROM_FAVORITES) {
			// Loaded once per game; startGame and both finish methods set favos back to null.
			if (favos == null) {
				favos = DBController.getFavosForCatID(SharedPrefs
						.getSharedPref(ac, Consts.KEY_SELECTED_CAT_ID,
								1));
				processFavos();
				PROGRESS_LEVEL_COUNT = favos.size();
				PROGRESS_RATIO = (int) (100.0 / favos.size());
				if (favos.size() == 0) {
					showNowWordsMatchLanguage();
					return;
				}
			}
			if (favos.size() > 0) {
				// randInt is inclusive, so 0 to size - 1 covers every remaining word; this branch
				// only runs when size is above 0.
				int roundNum = randInt(0, favos.size() - 1);
				WordModel question = favos.get(roundNum);
				favos.remove(roundNum);

				if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_LANG,
						Consts.LANG_EN).equals(Consts.LANG_EN))
					tv_q.setText("\u0645\u0627 \u0645\u0639\u0646\u0649 \u0643\u0644\u0645\u0629 "
							+ question.getName() + " : ");
				else
					tv_q.setText("\u0645\u0627 \u0645\u0642\u0627\u0628\u0644 \u0643\u0644\u0645\u0629 "
							+ question.getName()
							+ " \u0628\u0627\u0644\u0627\u0646\u062c\u0644\u064a\u0632\u064a\u0629 :  ");
				String[] answers = {
						question.getDefinitions().get(0).getValue(),
						randAnswers.get(0), randAnswers.get(1) };
				String[] shuffleAnswers = shuffleArray(answers);
				for (int x = 0; x < answers.length; x++) {
					if (shuffleAnswers[x].equals(question.getDefinitions()
							.get(0).getValue())) {
						rightAnswer = x;
					}
				}

				tv_answer_1.setText(shuffleAnswers[0]);
				tv_answer_2.setText(shuffleAnswers[1]);
				tv_answer_3.setText(shuffleAnswers[2]);
				reStartTimer();
				enableButtons();
			} else {
				// No favorites left, so the game ends.
				finishGmae();
			}
		}
	}

	// slides a view into place after a delay, optionally with a sound
	private void animateView(final View v, final int delay,
			final int duration, final String animationType, final int from,
			final int to, final Boolean playSound) {
		// The delay is posted on a fresh Handler, not answerHandler, so clearing answerHandler
		// does not remove these slide-ins.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				ObjectAnimator obj = ObjectAnimator.ofFloat(v, animationType,
						from, to);
				obj.setDuration(duration);
				obj.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						if (playSound)
							Sounds.play("answer_in", ac);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				obj.start();
			}
		}, delay);
	}

	// this will show when there is NO fawvorites mathcing with user language
	private void showNowWordsMatchLanguage() {
		// The clock is paused before the dialog; the only button leaves the game, so it is never
		// resumed here.
		pauseGame();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(ac, R.style.AlertDialogCustom));
		builder.setMessage(ac.getString(R.string.NoWordsChosenLang));
		builder.setPositiveButton(ac.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finishGmaeWithGoTo(0);
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	// drops the favorites whose first letter is not in the chosen game language
	private void processFavos() {
		// Runs in place on favos; after a removal x is stepped back so the element that moved into
		// slot x is checked too. Example: in [a, b] with a removed, b moves to slot 0 and x
		// returns to 0.
		for (int x = 0; x < favos.size(); x++) {
			WordModel word = favos.get(x);
			if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_LANG,
					Consts.LANG_EN).equals(Consts.LANG_EN)) {
				// In LANG_EN mode, words whose first character code is above 1535 are dropped; in
				// the other mode, those below 1535 are dropped, and a code of exactly 1535 stays
				// in both.
				if (word.getName().charAt(0) > 1535) {
					favos.remove(x);
					x--;
				}
			} else {
				if (word.getName().charAt(0) < 1535) {
					favos.remove(x);
					x--;
				}
			}
		}
	}

	private void initHearts() {
		// Resets the images of all five hearts to heart_on at the start of each game.
		img_heart_1.setImageResource(R.drawable.heart_on);
		img_heart_2.setImageResource(R.drawable.heart_on);
		img_heart_3.setImageResource(R.drawable.heart_on);
		img_heart_4.setImageResource(R.drawable.heart_on);
		img_heart_5.setImageResource(R.drawable.heart_on);
	}

	private void loseSecodHeart() {
		Sounds.play("heart_bub", ac);
		// Hearts flip from the first to the fifth as lives drop: 5 lives flips heart 1, 1 life
		// flips heart 5. Callers only call this while lives is above 0.
		switch (lives) {
		case 1:
			img_heart_5.toggleFlip();
			break;
		case 2:
			img_heart_4.toggleFlip();
			break;
		case 3:
			img_heart_3.toggleFlip();
			break;
		case 4:
			img_heart_2.toggleFlip();
			break;
		case 5:
			img_heart_1.toggleFlip();
			break;
		default:
			break;
		}
		// After five losses lives is 0, and the next miss calls finishGmae instead of this method.
		lives--;
	}

	// works with any level to restart the clock that suitable with the level
	private void reStartTimer() {
		// The previous clock is cancelled first so only one countdown drives the shared static
		// timer field.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isTimerWillRestarted = false;
		// Built with the total time and the step in milliseconds. Example: level 2 gives 50000 ms
		// with a 1000 ms step.
		timer = new CountDownTimerPausable(gameTimer * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Below 10 s left, each tick plays the alarm and turns the text red; otherwise it
				// is white.
				if (millisUntilFinished < 10000) {
					Sounds.play("time_alarm", ac);
					tv_timer.setTextColor(Color.RED);
				} else {
					tv_timer.setTextColor(Color.WHITE);
				}
				tv_timer.setText(formatTime(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				Sounds.play("time_out", ac);
				// After a 100 ms delay on a fresh Handler, running out of time costs a heart and
				// moves on, as a wrong answer does, or ends the game once no hearts are left.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						if (lives > 0) {
							loseSecodHeart();
							changeQuestion();
						} else {
							finishGmae();
						}
					}
				}, 100);
			}
		};
		timer.start();
	}

	// this will restart all vairables to original values and go to the scoore
	// page
	private void finishGmae() {
		// The clock is paused rather than cancelled; the next reStartTimer cancels it.
		if (timer != null && !timer.isPaused()) {
			timer.pause();
		}
		// Drops the delayed next-question and level-up steps, so none runs after the game has
		// ended.
		answerHandler.removeCallbacksAndMessages(null);
		// The score is kept before the reset below, because the end sound compares it with the
		// stored high score.
		int finalScore = score;
		favos = null;
		lives = 5;
		playerLevel = 1;
		gameTimer = 60;
		rightAnswer = 0;
		score = 0;
		progressInLevel = 0;
		// With no stored high score, the default 0 means any positive score plays the winner
		// sound.
		int height_scoore = SharedPrefs.getSharedPref(ac, Consts.KEY_HEIGHT_SCOORE,0 );
		if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
				Consts.GAME_FROM_ALL) == Consts.GAME_FROM_FAVORITES) {
			// In favorites mode the winner sound needs every word answered right:
			// FAVORITE_RIGHT_ANSERS equals PROGRESS_LEVEL_COUNT. Example: 6 of 7 right plays lose.
			if (FAVORITE_RIGHT_ANSERS == PROGRESS_LEVEL_COUNT) {
				Sounds.play("winner", getActivity());
			} else {
				Sounds.play("lose", getActivity());
			}
		} else {
			if (finalScore > height_scoore) {
				Sounds.play("winner", getActivity());
			} else {
				Sounds.play("lose", getActivity());
			}
		}
		// Moves vPager to item 2 with a smooth scroll.
		vPager.setCurrentItem(2, true);
	}

	// same previous function but we send it page to go to
	private void finishGmaeWithGoTo(int page) {
		// Resets the same fields as finishGmae but plays no sound and does not clear
		// answerHandler; the pager moves to the given item.
		if (timer != null && !timer.isPaused()) {
			timer.pause();
		}
		favos = null;
		lives = 5;
		playerLevel = 1;
		gameTimer = 60;
		rightAnswer = 0;
		score = 0;
		progressInLevel = 0;
		vPager.setCurrentItem(page, true);
	}

	private void resumeGame() {
		if (timer != null) {
			// timer.start is called on the existing timer object.
			timer.start();
		}
	}

	private void pauseGame() {
		if (timer != null && !timer.isPaused()) {
			timer.pause();
		}
	}

	private void initTvs(View v) {
		tv_timer = (TextView) v.findViewById(R.id.tv_timer);
		tv_q = (TextView) v.findViewById(R.id.tv_q);
		tv_answer_1 = (TextView) v.findViewById(R.id.tv_answer_1);
		tv_answer_2 = (TextView) v.findViewById(R.id.tv_answer_2);
		tv_answer_3 = (TextView) v.findViewById(R.id.tv_answer_3);
		tv_score = (TextView) v.findViewById(R.id.tv_score);
		tv_level = (TextView) v.findViewById(R.id.tv_level);

		tv_timer.setTypeface(tf);
		tv_score.setTypeface(tf);
		tv_level.setTypeface(tf);

		tv_q.setTypeface(tf_ge_ss_two);
		tv_answer_1.setTypeface(tf_ge_ss_two);
		tv_answer_2.setTypeface(tf_ge_ss_two);
		tv_answer_3.setTypeface(tf_ge_ss_two);
	}

	private void initImages(View v) {
		img_heart_1 = (FlipImageView) v.findViewById(R.id.img_heart_1);
		img_heart_2 = (FlipImageView) v.findViewById(R.id.img_heart_2);
		img_heart_3 = (FlipImageView) v.findViewById(R.id.img_heart_3);
		img_heart_4 = (FlipImageView) v.findViewById(R.id.img_heart_4);
		img_heart_5 = (FlipImageView) v.findViewById(R.id.img_heart_5);

		img_error_line_1 = (ImageView) v.findViewById(R.id.img_error_line_1);
		img_error_line_2 = (ImageView) v.findViewById(R.id.img_error_line_2);
		img_error_line_3 = (ImageView) v.findViewById(R.id.img_error_line_3);

		img_true_1 = (ImageView) v.findViewById(R.id.true_1);
		img_true_2 = (ImageView) v.findViewById(R.id.true_2);
		img_true_3 = (ImageView) v.findViewById(R.id.true_3);

		img_heart_1.setDrawable(getResources().getDrawable(R.drawable.heart_on));
		img_heart_1.setFlippedDrawable(getResources().getDrawable(
				R.drawable.heart_off));
		img_heart_2.setDrawable(getResources().getDrawable(R.drawable.heart_on));
		img_heart_2.setFlippedDrawable(getResources().getDrawable(
				R.drawable.heart_off));
		img_heart_3.setDrawable(getResources().getDrawable(R.drawable.heart_on));
		img_heart_3.setFlippedDrawable(getResources().getDrawable(
				R.drawable.heart_off));
		img_heart_4.setDrawable(getResources().getDrawable(R.drawable.heart_on));
		img_heart_4.setFlippedDrawable(getResources().getDrawable(
				R.drawable.heart_off));
		img_heart_5.setDrawable(getResources().getDrawable(R.drawable.heart_on));
		img_heart_5.setFlippedDrawable(getResources().getDrawable(
				R.drawable.heart_off));
	}

	// ////////////////////////FUNCTIONS
	// head///////////////////////////////////////////////////////////
	public static int randInt(int min, int max) {
		// The result includes both ends: randInt(0, 4) calls nextInt(5) and returns 0 to 4. max
		// must not be below min, since nextInt rejects a bound that is not positive.
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}
	
	// this will format the time for clock
	public String formatTime(long millis) {
		// The value shown and stored is the whole seconds left: 45 at 45000 ms, 60 at 60000 ms.
		long seconds = millis / 1000;
		gameTimer = Integer.parseInt("" + seconds);
		String secondsStr = "" + seconds;
		// Values below 10 get the str_zero string in front. Example: 7 s shows str_zero followed
		// by 7.
		if (seconds < 10) {
			secondsStr = ac.getString(R.string.str_zero) + secondsStr;
		}
		return secondsStr;
	}
	
	// shuffles the answers in place
	public String[] shuffleArray(String[] ar) {
		Random rnd = new Random();
		// Fisher-Yates shuffle: from the last slot down to slot 1, each slot is swapped with a
		// random slot from 0 to itself. Three answers take two swaps.
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);

			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
		return ar;
	}

	// ///////////////////FUNCTIONS
	// TAIL//////////////////////////////////////////////////////////

	// ///////////////////////EVENTS
	// HEAD//////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		// The click sound plays for every button, including exit.
		Sounds.play("btn_click", ac);
		switch (v.getId()) {
		case R.id.btn_exit:
			showExitDialog();
			break;
		case R.id.btn_answer_1:
			// Button n is right when rightAnswer equals n - 1.
			if (rightAnswer == 0) {
				rightAnswerClicked(img_true_1);
			} else {
				wrongAnswerClicked();
			}
			break;
		case R.id.btn_answer_2:
			if (rightAnswer == 1) {
				rightAnswerClicked(img_true_2);
			} else {
				wrongAnswerClicked();
			}
			break;
		case R.id.btn_answer_3:
			if (rightAnswer == 2) {
				rightAnswerClicked(img_true_3);
			} else {
				wrongAnswerClicked();
			}
			break;
		default:
			break;
		}
	}

	// ///////////////////EVENT TAIL//////////////////////////////////

	// ////////////////ALERT
	// HEAD////////////////////////////////////////////////////////////////
	private void showExitDialog() {
		// Pauses the clock; No resumes it and Yes ends the game. The dialog cannot be cancelled,
		// so one of the two must be pressed.
		pauseGame();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(ac, R.style.AlertDialogCustom));
		builder.setMessage(ac.getString(R.string.msg_quit));
		builder.setPositiveButton(ac.getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finishGmae();
					}
				});
		builder.setNegativeButton(ac.getString(R.string.no),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						resumeGame();
						dialog.dismiss();
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	// this will show when user answered Correctly on all quectins in one
	// category
	private void showCongratesDialog() {
		// Reached from levelUp in favorites mode when every word was answered right; the clock
		// stays paused until OK ends the game.
		pauseGame();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(ac, R.style.AlertDialogCustom));
		builder.setTitle(ac.getString(R.string.congratulations));
		builder.setMessage(ac.getString(R.string.won));
		builder.setPositiveButton(ac.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finishGmae();
					}
				});

		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	// ////////////////////ALERT TAIL///////////////////////////////////////////

	private void wrongAnswerClicked() {
		// The buttons go off at once so a second tap cannot be judged while the feedback plays.
		disbaleButtons();
		// timer is used without a null check; a question, and so an enabled button, only appears
		// after reStartTimer has set it.
		if (!timer.isPaused())
			timer.pause();
		AnimatorSet set = new AnimatorSet();
		// Shows the check mark on the right slot and error lines on the other two; rightAnswer is
		// only ever 0, 1 or 2.
		switch (rightAnswer) {
		case 0:
			set.playTogether(
					ObjectAnimator.ofFloat(img_true_1, "alpha", 0.0f, 1.0f,
							1.0f),
					ObjectAnimator.ofFloat(img_error_line_2, "alpha", 0.0f,
							1.0f, 1.0f),
					ObjectAnimator.ofFloat(img_error_line_3, "alpha", 0.0f,
							1.0f, 1.0f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					img_true_1.setVisibility(View.VISIBLE);
					img_error_line_2.setVisibility(View.VISIBLE);
					img_error_line_3.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// After the 500 ms animation, a 1000 ms wait on answerHandler, then a heart is
					// lost and a new question shown, or the game ends when no hearts are left.
					answerHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (lives > 0) {
								loseSecodHeart();
								changeQuestion();
							} else {
								finishGmae();
							}
						}
					}, 1000);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			break;
		case 1:
			set.playTogether(
					ObjectAnimator.ofFloat(img_true_2, "alpha", 0.0f, 1.0f,
							1.0f),
					ObjectAnimator.ofFloat(img_error_line_1, "alpha", 0.0f,
							1.0f, 1.0f),
					ObjectAnimator.ofFloat(img_error_line_3, "alpha", 0.0f,
							1.0f, 1.0f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					img_true_2.setVisibility(View.VISIBLE);
					img_error_line_1.setVisibility(View.VISIBLE);
					img_error_line_3.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					answerHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (lives > 0) {
								loseSecodHeart();
								changeQuestion();
							} else {
								finishGmae();
							}
						}
					}, 1000);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			break;
		case 2:
			set.playTogether(
					ObjectAnimator.ofFloat(img_true_3, "alpha", 0.0f, 1.0f,
							1.0f),
					ObjectAnimator.ofFloat(img_error_line_2, "alpha", 0.0f,
							1.0f, 1.0f),
					ObjectAnimator.ofFloat(img_error_line_1, "alpha", 0.0f,
							1.0f, 1.0f));
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					img_true_3.setVisibility(View.VISIBLE);
					img_error_line_2.setVisibility(View.VISIBLE);
					img_error_line_1.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					answerHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (lives > 0) {
								loseSecodHeart();
								changeQuestion();
							} else {
								finishGmae();
							}
						}
					}, 1000);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			break;
		default:
			break;
		}
		// The 500 ms duration applies to every animator in the set.
		set.setDuration(500).start();
	}

	private void disbaleButtons() {
		btn_answer_1.setEnabled(false);
		btn_answer_2.setEnabled(false);
		btn_answer_3.setEnabled(false);
	}

	private void enableButtons() {
		btn_answer_1.setEnabled(true);
		btn_answer_2.setEnabled(true);
		btn_answer_3.setEnabled(true);
	}

	private void rightAnswerClicked(final ImageView img_true) {
		// KEY_GAME_FROM defaults to GAME_FROM_ALL, so right answers are counted here only in
		// favorites mode.
		if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
				Consts.GAME_FROM_ALL) == Consts.GAME_FROM_FAVORITES) {
			FAVORITE_RIGHT_ANSERS++;// count the right aswers count in fvoirtes
		}

		disbaleButtons();
		// Counts right answers toward the next level or the favorites total; wrong answers leave
		// it unchanged.
		progressInLevel++;
		// The bonus is the seconds left, using gameTimer as last written by formatTime. With 45
		// shown on the clock, an answer adds 45 points.
		score = score + gameTimer;
		SharedPrefs.setSharedPref(ac, Consts.KEY_USER_SCOORE, score);
		tv_score.setText("" + score);
		// The clock is paused so it cannot run out during feedback; changeQuestion starts a new
		// one.
		if (!timer.isPaused())
			timer.pause();
		AnimatorSet set = new AnimatorSet();
		// The bar animates to progressInLevel times PROGRESS_RATIO. Example: the third right
		// answer in all-words mode shows 3 * 20 = 60.
		set.playTogether(ObjectAnimator.ofFloat(img_true, "alpha", 0.0f, 1.0f,
				1.0f), ObjectAnimator.ofInt(pb, "progress", progressInLevel
				* PROGRESS_RATIO));
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				img_true.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.setDuration(500).start();
		// The next step is posted on answerHandler 1500 ms later, so finishGmae can drop it.
		answerHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// All-words mode levels up after 5 right answers. In favorites mode equality needs
				// every word answered right, because a wrong answer uses up a word without adding
				// progress; otherwise the empty list ends the game in changeQuestion.
				if (progressInLevel == PROGRESS_LEVEL_COUNT) {
					levelUp();
				} else {
					changeQuestion();
				}
			}
		}, 1500);
	}

	private void levelUp() {

		// In favorites mode there are no levels, so filling the bar ends the round with the
		// congratulations dialog instead of advancing. With no stored source the game is over
		// all words, as in changeQuestion.
		if (SharedPrefs.getSharedPref(ac, Consts.KEY_GAME_FROM,
				Consts.GAME_FROM_ALL) == Consts.GAME_FROM_FAVORITES) {
			showCongratesDialog();
		} else {
			// The bar and the progress count are reset for the new level.
			pb.setProgress(0);
			Sounds.play("winner", ac);
			progressInLevel = 0;
			// The next changeQuestion uses this level's length rule and shorter clock. Example:
			// level 3 to 4 moves from 40 s to 30 s and allows words of up to 7 characters.
			playerLevel++;
			tv_level.setText("" + (playerLevel));
			changeQuestion();
		}
	}
}
