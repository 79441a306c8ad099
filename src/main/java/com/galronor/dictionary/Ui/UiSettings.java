/*
 * Settings screen that mirrors five preferences in toggle buttons and writes four of them back as
 * soon as they flip. The language toggle instead opens a non-cancellable confirmation dialog. OK
 * saves the language, applies its locale and ends the process, while Cancel puts the toggle back
 * to the saved value. Label fonts are chosen from the saved language, and the info button moves
 * the shared pager to page 1.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.R;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MyFragment;

import java.util.Locale;

public class UiSettings extends MyFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
	Activity ac;
	ToggleButton  toggle_advanced_voices,toggle_android_auto_correction,toggle_enahced_auto_correction,toggle_app_sounds,toggle_lang;
	ButtonWithHover btn_open_info;
	TextView tv_settings_advanced_voices,tv_settings_app_sounds,tv_settings_hint;
	TextView tv_settings_enhanced_auto_correction,tv_settings_android_auto_correct,tv_settings_app_lang;	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		View v = inflater.inflate(R.layout.ui_settings, null);
		ac = getActivity();
		
		initTvs(v);
		
		btn_open_info = (ButtonWithHover) v.findViewById(R.id.btn_open_info);		
		btn_open_info.setOnClickListener(this);
		
		toggle_enahced_auto_correction = (ToggleButton) v.findViewById(R.id.toggle_enahced_auto_correction);
		toggle_android_auto_correction = (ToggleButton) v.findViewById(R.id.toggle_android_auto_correction);
		toggle_advanced_voices = (ToggleButton) v.findViewById(R.id.toggle_advanced_voices);
		toggle_app_sounds = (ToggleButton) v.findViewById(R.id.toggle_app_sounds);
		toggle_lang = (ToggleButton) v.findViewById(R.id.toggle_lang);
		
		// These listeners are attached before the saved values are loaded, so each setChecked
		// below may write the same value back to its preference.
		toggle_enahced_auto_correction.setOnCheckedChangeListener(this);
		toggle_android_auto_correction.setOnCheckedChangeListener(this);
		toggle_advanced_voices.setOnCheckedChangeListener(this);
		toggle_app_sounds.setOnCheckedChangeListener(this);
		
		// Each boolean setting defaults to true when it has never been saved.
		toggle_enahced_auto_correction.setChecked(SharedPrefs.getSharedPref(ac, Consts.KEY_ONLINE_AUTOCORRCTION, true));
		toggle_android_auto_correction.setChecked(SharedPrefs.getSharedPref(ac, Consts.KEY_ANDROID_AUTOCORRCTION, true));
		toggle_advanced_voices.setChecked(SharedPrefs.getSharedPref(ac, Consts.KEY_ON_LINE_VOICE, true));
		toggle_app_sounds.setChecked(SharedPrefs.getSharedPref(ac, Consts.KEY_APP_SOUNDS, true));
		// Checked means Arabic; a missing language preference counts as Arabic here.
		if(SharedPrefs.getSharedPref(ac, Consts.KEY_APP_LANG, Consts.LANG_AR).equals(Consts.LANG_AR)){
			toggle_lang.setChecked(true);			
		}else{
			toggle_lang.setChecked(false);
		}
		// Attached only after the initial setChecked, so loading the saved language does not open
		// the confirmation dialog.
		toggle_lang.setOnCheckedChangeListener(this);		
		return v;
	}
	
	
	/**
	 * Picks the label font from the saved language, treating a missing value as English:
	 * gothic.ttf for English and hacen_tunisia_lt.ttf otherwise. The hint always uses
	 * gothic_b.ttf, and the fonts are loaded from assets on every view creation.
	 */
	private void initTvs(View v){
		
		Typeface tf; Typeface tf_hint;
		if(SharedPrefs.getSharedPref(ac, Consts.KEY_APP_LANG, Consts.LANG_EN).equals(Consts.LANG_EN)){
			tf=Typeface.createFromAsset(ac.getAssets(),"gothic.ttf");
			tf_hint=Typeface.createFromAsset(ac.getAssets(),"gothic_b.ttf");
		}else{
			tf=Typeface.createFromAsset(ac.getAssets(),"hacen_tunisia_lt.ttf");
			tf_hint=Typeface.createFromAsset(ac.getAssets(),"gothic_b.ttf");
		}
		
		tv_settings_enhanced_auto_correction=(TextView) v.findViewById(R.id.tv_settings_enhanced_auto_correction);
		tv_settings_android_auto_correct=(TextView) v.findViewById(R.id.tv_settings_android_auto_correct);
		tv_settings_advanced_voices=(TextView) v.findViewById(R.id.tv_settings_advanced_voices);
		tv_settings_app_sounds=(TextView) v.findViewById(R.id.tv_settings_app_sounds);
		tv_settings_app_lang=(TextView) v.findViewById(R.id.tv_settings_app_lang);
		tv_settings_hint=(TextView) v.findViewById(R.id.tv_settings_hint);
		
		tv_settings_enhanced_auto_correction.setTypeface(tf);
		tv_settings_android_auto_correct.setTypeface(tf);
		tv_settings_advanced_voices.setTypeface(tf);
		tv_settings_app_sounds.setTypeface(tf);
		tv_settings_app_lang.setTypeface(tf);	
		
		tv_settings_hint.setTypeface(tf_hint);
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The four setting toggles store isChecked straight under their key; the language toggle
		// stores nothing until the dialog's OK.
		switch (buttonView.getId()) {
		case R.id.toggle_enahced_auto_correction:
			SharedPrefs.setSharedPref(ac, Consts.KEY_ONLINE_AUTOCORRCTION, isChecked);
			break;
		
		case R.id.toggle_android_auto_correction:
			SharedPrefs.setSharedPref(ac, Consts.KEY_ANDROID_AUTOCORRCTION, isChecked);
			break;
	
		case R.id.toggle_advanced_voices:
			SharedPrefs.setSharedPref(ac, Consts.KEY_ON_LINE_VOICE, isChecked);
			break;
		
		case R.id.toggle_app_sounds:		
			SharedPrefs.setSharedPref(ac, Consts.KEY_APP_SOUNDS, isChecked);
		break;
		
		case R.id.toggle_lang:
			if(isChecked){
				//arabic				
				showLanguageWordning(Consts.LANG_AR);
			}else{
				//english
				showLanguageWordning(Consts.LANG_EN);
			}
		break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Asks the user to confirm a switch to lang, a Consts language code. The dialog is the only
	 * path by which the language preference is written.
	 */
	private void showLanguageWordning(final String lang){
		AlertDialog.Builder builder =new AlertDialog.Builder(new ContextThemeWrapper(ac, R.style.AlertDialogCustom));
		builder.setTitle(ac.getString(R.string.changeLanguageTitle));
		builder.setMessage(ac.getString(R.string.changeLanguageMessage));
		
		// "ok" button
        builder.setPositiveButton(ac.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // set shared pref
                            SharedPrefs.setSharedPref(ac, Consts.KEY_APP_LANG, lang);                            
                            // Saved before the locale change, because changeDefultLanguage with
                            // true ends the process.
                            changeDefultLanguage(lang,true); //change the language
                    }
        });
        // "cancel" button: restore the toggle without triggering the listener
        builder.setNegativeButton(ac.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            toggle_lang.setOnCheckedChangeListener(null);
                        	dialog.dismiss();                            
                            // Restores from the saved preference, defaulting to Arabic as
                            // onCreateView does. For example, unchecking while Arabic is saved
                            // turns the toggle back on.
                            if(SharedPrefs.getSharedPref(ac, Consts.KEY_APP_LANG, Consts.LANG_AR).equals(Consts.LANG_AR)){
                    			toggle_lang.setChecked(true);			
                    		}else{
                    			toggle_lang.setChecked(false);
                    		}
                            toggle_lang.setOnCheckedChangeListener(UiSettings.this);
                    }
        });
        // Only OK or Cancel closes the dialog, so the toggle is always saved or restored.
        builder.setCancelable(false);
        builder.create();
        builder.show();
	}
	
	/**
	 * Builds a Locale from the code, makes it the JVM default and pushes it into the base
	 * context's resource configuration. With resatrtApp true, System.exit(0) ends the process
	 * right after, so no further code in this process runs under the new setting.
	 */
	private void changeDefultLanguage(String lang,Boolean resatrtApp){
		Locale locale = new Locale(lang); 
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale; 
	    ac.getBaseContext().getResources().updateConfiguration(config, ac.getBaseContext().getResources().getDisplayMetrics());
	    if(resatrtApp){
	    	System.exit(0);
	    }
	}


	@Override
	public void onClick(View v) {
		// Every click plays the click sound first. Only btn_open_info has an action: it moves
		// vPager, inherited from MyFragment, to page 1 with animation.
		Sounds.play("btn_click", getActivity());
		switch (v.getId()) {
		case R.id.btn_open_info:
			vPager.setCurrentItem(1,true);
		break;
		default:
			break;
		}		
	}

}
