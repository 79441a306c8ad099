/*
 * Screen for free-text online translation. Text typed into the raw field goes to a
 * GoogleTranslator, whose callbacks fill the translated field or rewrite the raw field and then
 * fade out a loading overlay. A text watcher on the raw field keeps a character count, aligns both
 * fields left or right from the first character, and enables the action buttons only while text is
 * present. A shared isKeyBoardShown flag is kept in step by the focus listener, the keyboard
 * button and the back-key callback. Connectivity is read once when the view is built and shown on
 * a static online indicator.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;
import com.galronor.dictionary.Utlis.GoogleTranslator;
import com.galronor.dictionary.Utlis.TTS;
import com.cyreto.libs.ShareHelper;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.SearchEditText;

public class UiOnline extends Fragment implements View.OnClickListener,SearchEditText.onBackBtnPressedInSearchEditText,GoogleTranslator.onGoogleTranslatorListener {

	/**
	 * True while the raw field is treated as having the soft keyboard up; showHideKeyBoard only
	 * acts when this differs from the requested state.
	 */
	Boolean isKeyBoardShown = false;
	Activity ac;	
	SearchEditText ed_raw_text,ed_translated_text;
	RelativeLayout loadingView;
	TextView tv_word;
	ButtonWithHover btn_back_space,btn_keyboard,btn_ar,btn_en,btn_play,btn_share;
	/**
	 * Static, so OnConnectionChanged reaches the indicator of the most recently built view; it
	 * stays null until initButtons runs, hence the null checks there.
	 */
	static ButtonWithHover btn_is_online;
	String lastSearchWord="";
	/**
	 * Static handle to the live instance, set when the view is built and cleared in onDestroy.
	 */
	public static UiOnline mThis=null;
	RelativeLayout rel_pb;
	GoogleTranslator translator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		View v = inflater.inflate(R.layout.ui_online, null);
		
		
		
		
		
		ac = getActivity();
		
		loadingView = (RelativeLayout) v.findViewById(R.id.loadingView);
		rel_pb = (RelativeLayout) v.findViewById(R.id.rel_pb);
		
		tv_word = (TextView) v.findViewById(R.id.tv_word);
		ed_raw_text = (SearchEditText) v.findViewById(R.id.ed_raw_text);
		// Must follow the lookup of ed_raw_text, since inits sets that field's input type.
		inits();
		ed_translated_text = (SearchEditText) v.findViewById(R.id.ed_translated_text);
		
		ed_raw_text.setonBackBtnPressedInSearchEditText(this);
		// The watcher touches tv_word, ed_translated_text and the six buttons; all of them are
		// assigned before onCreateView returns, so no edit can reach the watcher first.
		setTextWatcher();
		mThis=this;	
		translator=new GoogleTranslator(getActivity(), this);
		initButtons(v);
		// Runs after initButtons so btn_is_online is set and the indicator shows the current state
		// at once.
		checkConnectivity();
		return v;
	}
	
	/**
	 * Applies the Android auto-correction setting, which defaults to on, to the raw field. On
	 * leaves suggestions allowed, off adds TYPE_TEXT_FLAG_NO_SUGGESTIONS, and both keep multi-line
	 * input. It is public so it can be re-run after the setting changes.
	 */
	public void inits(){
		
		if(SharedPrefs.getSharedPref(getActivity(), Consts.KEY_ANDROID_AUTOCORRCTION, true)){
			ed_raw_text.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);

	    }else{
	    	ed_raw_text.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	    }
	}
	
	@Override
	public void onDestroy() {
		mThis=null;
		super.onDestroy();
	}
	

	public void checkConnectivity() {

	        ConnectivityManager cm =
	            (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

	        // A null active network counts as offline, as does one that is not connected.
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        if (activeNetwork != null &&
	            activeNetwork.isConnected()) {
	        	OnConnectionChanged(true);	          
	        
	        } else {
	        	OnConnectionChanged(false);
	        }
	}
	
	/**
	 * Only swaps the indicator drawable; nothing else in this class reads the state.
	 */
	public void OnConnectionChanged(Boolean state) {

		if(state){
			if(btn_is_online!=null)
				btn_is_online.setBackgroundResource(R.drawable.online_on);
		}else{
			if(btn_is_online!=null)
				btn_is_online.setBackgroundResource(R.drawable.online_off);
		}      
	}

	
	private void initButtons(View v){
		
		btn_back_space = (ButtonWithHover) v.findViewById(R.id.btn_back_space);
		btn_keyboard = (ButtonWithHover) v.findViewById(R.id.btn_keyboard);
		btn_en = (ButtonWithHover) v.findViewById(R.id.btn_en);
		btn_ar = (ButtonWithHover) v.findViewById(R.id.btn_ar);
		btn_play = (ButtonWithHover) v.findViewById(R.id.btn_play);
		btn_share = (ButtonWithHover) v.findViewById(R.id.btn_share);		
		btn_is_online = (ButtonWithHover) v.findViewById(R.id.btn_is_online);
		
		btn_back_space.setOnClickListener(this);
		btn_keyboard.setOnClickListener(this);
		btn_en.setOnClickListener(this);		
		btn_ar.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_share.setOnClickListener(this);		
		
	}
	
	private void setTextWatcher(){
		
		ed_raw_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					isKeyBoardShown=true;
				}else{
					// Hide is called before the flag is cleared, because showHideKeyBoard(false)
					// does nothing unless the flag is still true.
					showHideKeyBoard(false);
					isKeyBoardShown =false;
				}
				
			}
		});
		
		ed_raw_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
				String text = ed_raw_text.getText().toString();				
				// The counter shows the length in UTF-16 units, e.g. "hello" gives 5 followed by
				// the txt_char string.
				tv_word.setText(text.length()+" "+getActivity().getString(R.string.txt_char));
				
				if(text.length()>0){					
					toggleButtons(true);	
					// A first char below 0x05FF, e.g. 'h' (0x68), left-aligns the input and
					// right-aligns the output; any other first char flips both. Only the first
					// character decides, so mixed text follows its opening letter.
					if(text.charAt(0)<0x05FF){											
							ed_raw_text.setGravity(Gravity.TOP|Gravity.LEFT);
							ed_translated_text.setGravity(Gravity.TOP|Gravity.RIGHT);
					}else{						
							ed_raw_text.setGravity(Gravity.TOP|Gravity.RIGHT);
							ed_translated_text.setGravity(Gravity.TOP|Gravity.LEFT);						
					}					
				}else{
					// Empty text disables everything and, through toggleButtons, also clears the
					// translation, so deleting the last char leaves both fields empty.
					toggleButtons(false);
				}				
			}
		});
	}
	
	/**
	 * Switches all six action buttons between their active and "off" drawables and their enabled
	 * state together; btn_is_online is not touched.
	 */
	private void toggleButtons(boolean enabled){		
		if(enabled){
			btn_back_space.setBackgroundResource(R.drawable.backspace_btn);
			btn_keyboard.setBackgroundResource(R.drawable.keyboard_btn);
			btn_en.setBackgroundResource(R.drawable.switch_bg_01);
			btn_ar.setBackgroundResource(R.drawable.switch_bg_02);
			btn_play.setBackgroundResource(R.drawable.online_play_btn);
			btn_share.setBackgroundResource(R.drawable.online_share_btn);
			
			btn_back_space.setEnabled(true);
			btn_keyboard.setEnabled(true);
			btn_en.setEnabled(true);
			btn_ar.setEnabled(true);
			btn_play.setEnabled(true);
			btn_share.setEnabled(true);
			
		}else{			
			btn_back_space.setBackgroundResource(R.drawable.backspace_off_btn);
			btn_keyboard.setBackgroundResource(R.drawable.keyboard_off_btn);
			btn_en.setBackgroundResource(R.drawable.switch_bg_disable_01);
			btn_ar.setBackgroundResource(R.drawable.switch_bg_disable_02);
			btn_play.setBackgroundResource(R.drawable.online_play_off_btn);
			btn_share.setBackgroundResource(R.drawable.online_share_off_btn);
			
			btn_back_space.setEnabled(false);
			btn_keyboard.setEnabled(false);
			btn_en.setEnabled(false);
			btn_ar.setEnabled(false);
			btn_play.setEnabled(false);
			btn_share.setEnabled(false);
			ed_translated_text.setText("");
		}		
	}
	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
			case R.id.btn_play:
				showHideKeyBoard(false);
				// Speaks the translation when there is one, otherwise the raw text.
				if(ed_translated_text.getText().toString().length()>0){					
					TTS.play(ed_translated_text.getText().toString(),rel_pb);					
				}else{					
					TTS.play(ed_raw_text.getText().toString(),rel_pb);
				}
			break;				
			case R.id.btn_back_space:
				Sounds.play("btn_click", getActivity());
				// Clearing the raw field fires the watcher with empty text, which disables the
				// buttons.
				ed_raw_text.setText("");
				ed_translated_text.setText("");
			break;
			
			case R.id.btn_keyboard:
				Sounds.play("btn_click", getActivity());
				if(isKeyBoardShown){
					showHideKeyBoard(false);
				}else{
					showHideKeyBoard(true);
				}
			break;
			
			case R.id.btn_en:
				Sounds.play("btn_click", getActivity());
				showHideKeyBoard(false);				
				// charAt(0) has a character to read, because the watcher disables this button
				// whenever the raw field is empty. Both language buttons call the same
				// translateFree; each only checks that the first character is on its side of the
				// 0x05FF bound.
				lastSearchWord = ed_raw_text.getText().toString();
				if(lastSearchWord.charAt(0)>0x05FF){
					//only arabic input is accepted here
					showHideLoadingView(true);
					translator.translateFree(lastSearchWord);
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.msg_wrong_lang), Toast.LENGTH_SHORT).show();
				}
				
			break;
			
			case R.id.btn_ar:				
				Sounds.play("btn_click", getActivity());
				showHideKeyBoard(false);
				lastSearchWord = ed_raw_text.getText().toString();
				if(lastSearchWord.charAt(0)<0x05FF){
					//only non-arabic input is accepted here
					showHideLoadingView(true);
					translator.translateFree(lastSearchWord);
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.msg_wrong_lang), Toast.LENGTH_SHORT).show();
				}
			break;
			
			case R.id.btn_share:
				Sounds.play("btn_click", getActivity());
				// Sharing needs both fields non-empty. The body is the share_str_1 line, then the
				// raw text, a (char)0x2192 separator and the translation, then the
				// about_app_mail_subject string.
				if(ed_raw_text.getText().toString().length()>0 && ed_translated_text.getText().toString().length()>0){
					showHideKeyBoard(false);
				
					String txtBody=getActivity().getString(R.string.share_str_1)+"\n";
					txtBody+=ed_raw_text.getText().toString()+" "+(char)0x2192+" "+ed_translated_text.getText().toString()+"\n";
					txtBody+=getActivity().getString(R.string.about_app_mail_subject);
					ShareHelper sharer=new ShareHelper(getActivity(),getActivity().getString(R.string.about_app_mail_subject), txtBody, txtBody, txtBody, txtBody);
					sharer.share();
				}else{
					Toast.makeText(getActivity(), getActivity().getString(R.string.msg_check_fileds), Toast.LENGTH_SHORT).show();
				}				
			break;
			
		
		}	
	}
	

	
	  /**
	   * Acts only on a change of state, so repeated calls are harmless. On hide the flag is
	   * cleared before removeFoucs, so if losing focus fires the focus listener, its nested
	   * showHideKeyBoard(false) finds the flag already false and returns.
	   */
	  private void showHideKeyBoard(boolean show){
		    if(show){ 
		    	if(!isKeyBoardShown){
		    		isKeyBoardShown =true;		    		
		    		// Focus is requested first so showSoftInput has the focused field to attach
		    		// the keyboard to.
		    		ed_raw_text.requestFocus();
		    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.showSoftInput(ed_raw_text, InputMethodManager.SHOW_IMPLICIT);  		  		
		    	}
		    }else{ 
		    	if(isKeyBoardShown){
		    		isKeyBoardShown =false;
		    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(ed_raw_text.getWindowToken(), 0);
		    		ed_raw_text.removeFoucs();
		    		
		    	}
		    }
	    }
	
	  /**
	   * Fades loadingView in or out over 500 ms, and fillAfter keeps the end alpha. The view
	   * becomes VISIBLE when the fade-in starts and INVISIBLE only after the fade-out ends, so it
	   * stays visible for the whole fade.
	   */
	  public void showHideLoadingView(Boolean show){
			if(show){			
				AlphaAnimation an=new AlphaAnimation(0, 1);
				an.setDuration(500);
				an.setFillAfter(true);
				an.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						loadingView.setVisibility(View.VISIBLE);					
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
				loadingView.startAnimation(an);
			}else{
				AlphaAnimation an=new AlphaAnimation(1, 0);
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
						loadingView.setVisibility(View.INVISIBLE);
					}
				});
				loadingView.startAnimation(an);
			}
		}

	/**
	 * Back key in the raw field clears the flag directly instead of calling showHideKeyBoard, then
	 * drops focus.
	 */
	@Override
	public void onBackBtnPressedInSearchEditText() {		
		isKeyBoardShown = false;
		ed_raw_text.removeFoucs();
	}
	
	@Override
	public void onDonePressed() {
		
	}

	@Override
	public void onTranslationDone(String trans) {
		// Turns <br> and <BR> into line breaks before display; other casings such as <Br> are left
		// as they are. The overlay is always hidden afterwards, pairing with the
		// showHideLoadingView(true) made before translateFree.
		trans=trans.replace("<br>", "\n");
		trans=trans.replace("<BR>", "\n");
		ed_translated_text.setText(trans);		
		showHideLoadingView(false);	
	}
	
	@Override
	public void onCorrectionDone(String trans) {
		trans=trans.replace("<br>", "\n");
		trans=trans.replace("<BR>", "\n");
		// Replaces the user's input, so the watcher recounts and realigns for the corrected text.
		ed_raw_text.setText(trans);		
		showHideLoadingView(false);
		
	}
	
	@Override
	public void onTranslationConnectionError() {
		// Both error paths hide the overlay first, then toast through ac, the activity stored in
		// onCreateView.
		showHideLoadingView(false);
		Toast.makeText(ac, ac.getString(R.string.connection_errpr), Toast.LENGTH_SHORT).show();
		
	}
	
	@Override
	public void onTanslationServiceError() {
		showHideLoadingView(false);
		Toast.makeText(ac, ac.getString(R.string.translationServiceError), Toast.LENGTH_SHORT).show();
	}


}
