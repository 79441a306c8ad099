/*
 * Runs the app's main screen: five fragments live in a pager that cannot be swiped, and five
 * buttons pick which page is shown. onCreate applies the stored app language before it inflates
 * the layout, then builds the fragments, wires the buttons and attaches the pager, in that order.
 * Each button tap goes through setClicked, which hides the keyboard, plays a click sound and
 * lights only the chosen button, before the pager jumps to that page. Back presses go first to the
 * dictionary tab and then to a press-twice-to-exit check. The favourites tab calls back through
 * onWordMoreClicked to run a search in the dictionary tab.
 */
package com.galronor.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galronor.dictionary.Adapters.PagerAdapter;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.Ui.UiOnline;
import com.galronor.dictionary.Ui.UiTab1;
import com.galronor.dictionary.Ui.UiTab3;
import com.galronor.dictionary.Ui.UiTab4;
import com.galronor.dictionary.Ui.UiTab5;
import com.galronor.dictionary.Utlis.TTS;
import com.cyreto.libs.SharedPrefs;
import com.cyreto.libs.ui.ViewPagerWithDragDisabled;

import java.util.ArrayList;
import java.util.Locale;

public class Act_Main extends FragmentActivity implements View.OnClickListener, UiTab4.onUiTab4Lisitner
{

	Button btn_dictoinary;
	Button btn_online;
	Button btn_game;
	Button btn_settings;
	Button btn_favos;

	ViewPagerWithDragDisabled mPager;
	UiTab1 tab1;
	UiOnline uiOnline;
	UiTab3 uiTab3;
	UiTab4 uiTab4;
	UiTab5 uiTab5;	

	// pager
	PagerAdapter pAd;
	ArrayList<Fragment> frags = new ArrayList<Fragment>();

	EditText ed;
	// speeker

	TTS tts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The locale must be set before setContentView so the inflated layout uses the stored
		// language; Consts.LANG_EN is used when nothing is stored, and passing false keeps the
		// process running.
		changeDefultLanguage(SharedPrefs.getSharedPref( this, Consts.KEY_APP_LANG, Consts.LANG_EN), false);
		setContentView(R.layout.act_main);
		
	

		tts = new TTS(this);
		initFrags();
		initButtons();
		initViewPager();
	}

	// ///////////////////////////// init + events functions
	private void initFrags()
	{
		tab1 = new UiTab1();
		uiOnline = new UiOnline();
		uiTab3 = new UiTab3();
		uiTab4 = new UiTab4();
		// Registering this activity lets the favourites fragment call onWordMoreClicked.
		uiTab4.setListener(this);
		uiTab5 = new UiTab5();
		
		// The order of these adds fixes the page indices used in onClick: 0 dictionary, 1 online,
		// 2 game, 3 favourites, 4 settings.
		frags.add(tab1);
		frags.add(uiOnline);
		frags.add(uiTab3);
		frags.add(uiTab4);
		frags.add(uiTab5);

	}

	private void initButtons()
	{
		btn_dictoinary = (Button) findViewById(R.id.btn_open_dic);
		btn_online = (Button) findViewById(R.id.btn_open_online);
		btn_game = (Button) findViewById(R.id.btn_open_game);
		btn_settings = (Button) findViewById(R.id.btn_open_settings);
		btn_favos = (Button) findViewById(R.id.btn_open_favo);

		btn_dictoinary.setOnClickListener(this);
		btn_online.setOnClickListener(this);
		btn_game.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		btn_favos.setOnClickListener(this);

		ed = (EditText) findViewById(R.id.ed);

	}

	public void initViewPager()
	{
		mPager = (ViewPagerWithDragDisabled) findViewById(R.id.pager);
		pAd = new PagerAdapter(getSupportFragmentManager(), frags);
		// A limit of 500 is far above the five pages, so every page stays created and the fragment
		// fields keep pointing at live fragments while the user switches pages.
		mPager.setOffscreenPageLimit(500);
		mPager.setAdapter(pAd);
		// With paging disabled, the page changes through the setCurrentItem calls in onClick and
		// onWordMoreClicked.
		mPager.setPagingEnabled(false);
		
	}

	/**
	 * Hides the keyboard, plays the click sound, then gives the chosen button its "on" background
	 * and the other four "off"; the dictionary and online cases also re-run their fragment's inits
	 * first.
	 */
	private void setClicked(int id)
	{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using ed's window token; the flag 0 asks for no special hide
		// behaviour.
		imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);

		Sounds.play("btn_click", Act_Main.this);

		switch (id)
		{
		case R.id.btn_open_dic:
			if (tab1 != null)
			{
				tab1.inits();
			}
			
			btn_dictoinary.setBackgroundResource(R.drawable.bg_btn_dictionary_on);
			btn_online.setBackgroundResource(R.drawable.bg_btn_online_off);
			btn_game.setBackgroundResource(R.drawable.bg_btn_game_off);
			btn_favos.setBackgroundResource(R.drawable.bg_btn_favs_off);
			btn_settings.setBackgroundResource(R.drawable.bg_btn_settings_off);
			
			
			break;

		case R.id.btn_open_online:
			if (uiOnline != null)
			{
				uiOnline.inits();
			}

			btn_online.setBackgroundResource(R.drawable.bg_btn_online_on);
			btn_dictoinary.setBackgroundResource(R.drawable.bg_btn_dictionary_off);
			btn_game.setBackgroundResource(R.drawable.bg_btn_game_off);
			btn_favos.setBackgroundResource(R.drawable.bg_btn_favs_off);
			btn_settings.setBackgroundResource(R.drawable.bg_btn_settings_off);
			break;

		case R.id.btn_open_game:
			btn_game.setBackgroundResource(R.drawable.bg_btn_game_on);
			btn_dictoinary.setBackgroundResource(R.drawable.bg_btn_dictionary_off);
			btn_online.setBackgroundResource(R.drawable.bg_btn_online_off);
			btn_favos.setBackgroundResource(R.drawable.bg_btn_favs_off);
			btn_settings.setBackgroundResource(R.drawable.bg_btn_settings_off);
			break;

		case R.id.btn_open_favo:
			// Reloads the favourites list so the page shows current data when it opens.
			uiTab4.refreshData();
			btn_favos.setBackgroundResource(R.drawable.bg_btn_favs_on);
			btn_dictoinary.setBackgroundResource(R.drawable.bg_btn_dictionary_off);
			btn_online.setBackgroundResource(R.drawable.bg_btn_online_off);
			btn_game.setBackgroundResource(R.drawable.bg_btn_game_off);
			btn_settings.setBackgroundResource(R.drawable.bg_btn_settings_off);
			break;

		case R.id.btn_open_settings:
			btn_settings.setBackgroundResource(R.drawable.bg_btn_settings_on);
			btn_dictoinary.setBackgroundResource(R.drawable.bg_btn_dictionary_off);
			btn_online.setBackgroundResource(R.drawable.bg_btn_online_off);
			btn_game.setBackgroundResource(R.drawable.bg_btn_game_off);
			btn_favos.setBackgroundResource(R.drawable.bg_btn_favs_off);
			break;

		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_open_dic:
			setClicked(R.id.btn_open_dic);
			// Passing false jumps straight to the page with no scroll animation.
			mPager.setCurrentItem(0, false);
			break;

		case R.id.btn_open_online:
			setClicked(R.id.btn_open_online);
			mPager.setCurrentItem(1, false);
			break;

		case R.id.btn_open_game:
			setClicked(R.id.btn_open_game);
			mPager.setCurrentItem(2, false);
			break;

		case R.id.btn_open_favo:
			setClicked(R.id.btn_open_favo);
			uiTab4.refreshData();
			mPager.setCurrentItem(3, false);
			break;

		case R.id.btn_open_settings:
			setClicked(R.id.btn_open_settings);
			mPager.setCurrentItem(4, false);
			break;
		}
	}

	/**
	 * Set on the first back press and cleared by a Handler 2000 ms later; a second press inside
	 * that window reaches super.onBackPressed and leaves the activity.
	 */
	Boolean doubleBackToExitPressedOnce = false;
	private void closeApp(){
		if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	    } else { 
		    doubleBackToExitPressedOnce = true;
		    Toast.makeText(this, getString(R.string.msg_back_pressed), Toast.LENGTH_SHORT).show();
		    // The Handler is created on the UI thread, so the flag reset runs there too.
		    new Handler().postDelayed(new Runnable() {
		 
		        @Override
		        public void run() {
		            doubleBackToExitPressedOnce=false;
		        }
		    }, 2000);
		    
	    }
	}

	@Override
	public void onBackPressed()
	{

		if (tab1 != null){
			// Only a return value of 0 from goBack leads to closeApp; any other value keeps the
			// app open.
			if (tab1.goBack() == 0){
					closeApp();
			}
		}else {
			closeApp();
		}
	}

	
	@Override
	public void onWordMoreClicked(String word){
		// Lights the dictionary button, scrolls smoothly to page 0, then hands the word to the
		// dictionary tab to search.
		setClicked(R.id.btn_open_dic);
		mPager.setCurrentItem(0, true);
		tab1.searchForWord(word);
		
	}
	
	/**
	 * Builds a Locale from the language code and sets it both as the JVM default and on the base
	 * context's resources; when resatrtApp is true the whole process is ended.
	 */
	private void changeDefultLanguage(String lang, Boolean resatrtApp){
		
		 Locale locale = new Locale(lang);
		 Locale.setDefault(locale);
		 Configuration config = new Configuration();
		 config.locale = locale;
		 
		 getBaseContext().getResources().updateConfiguration(config,
		 getBaseContext().getResources().getDisplayMetrics());
		 if(resatrtApp){
			 System.exit(0); 
		 }
		 
		
	}
}
