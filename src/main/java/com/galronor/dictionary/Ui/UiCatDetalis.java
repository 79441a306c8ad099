/*
 * Lists the entries of one favorites category from the static words list through
 * DictoinaryAdapter, where only WordModel entries respond to taps. A tap expands that row's
 * toolbar, keeping at most one toolbar tracked as open. The adapter's onWordClick callback opens a
 * dialog, built once, whose copy, mail, play and more buttons act on that word. A long press
 * removes the word from favorites and deletes its category once it is empty, unless the category
 * id is 0 or 1. When one entry is left, the pager returns to page 0 and the listener is asked to
 * refresh. setListener must be called before more or deletion is used, since Listener is
 * dereferenced without a check.
 */
package com.galronor.dictionary.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galronor.dictionary.Adapters.DictoinaryAdapter;
import com.galronor.dictionary.Controllers.DBController;
import com.galronor.dictionary.Controllers.Sounds;
import com.galronor.dictionary.DataModel.Consts;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.Listeners.OnWordClick;
import com.galronor.dictionary.R;
import com.galronor.dictionary.Utlis.TTS;
import com.cyreto.libs.ExpandAnimation;
import com.cyreto.libs.ShareHelper;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.MyFragment;

import java.util.ArrayList;

public class UiCatDetalis extends MyFragment implements AdapterView.OnItemClickListener,OnWordClick,View.OnClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * Static and filled from outside. It mixes WordModel entries with other row objects such as
	 * section rows, and the type checks below skip anything that is not a WordModel.
	 */
	public static ArrayList<Object> words = new ArrayList<Object>();
	ListView lv;
	Activity ac;
	DictoinaryAdapter ad;
	ButtonWithHover btn_back;
	Dialog dialogPopUp;
	WordModel dialogWord;
	String dialogStr;
	RelativeLayout rel_pb;
	private onUiCatDetalisLisitner Listener;
	/**
	 * Callbacks to the host: one receives the selected definition text when more is tapped, the
	 * other is told the category list needs reloading.
	 */
	public interface onUiCatDetalisLisitner{
		void onWordMoreClicked(String Word);
		void onRefreshData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ui_favos_detalis, null);
		ac = getActivity();
		lv = (ListView) v.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		btn_back = (ButtonWithHover) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vPager!=null){
					vPager.setCurrentItem(0, true);
				}
			}
		});
		showWords();
		return v;
	}
	/**
	 * If the view already exists, the adapter is rebuilt so the list shows the current contents of
	 * words.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(lv!=null){
			showWords();
		}
	}
	/**
	 * Builds a fresh adapter over words on each call, with separate word-row and section-row
	 * layouts, and passes this as the OnWordClick target.
	 */
	public void showWords(){
		
		
		ad = new DictoinaryAdapter(words, getActivity(),
				R.layout.model_row_words_favo_en,
				R.layout.model_section_row,this);
		lv.setOnItemClickListener(this);
		lv.setAdapter(ad);
	}
	/**
	 * Toolbar view of the row most recently expanded; it stays null until the first word tap.
	 */
	View lastCellOpened = null;

	/**
	 * Runs a 500 ms ExpandAnimation on the view; this class calls it both to open a toolbar and to
	 * close an open one.
	 */
	public void animateView(View v) {
		ExpandAnimation expandAni = new ExpandAnimation(v,
				500);
		v.startAnimation(expandAni);

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, final int position,
			long arg3) {
		if(words.get(position).getClass() == WordModel.class){
			//open cell toolbar
			View toolbar = v.findViewById(R.id.toolbar);
			// While the previously opened toolbar still has an animation attached, the tap is
			// ignored, so two animations never overlap.
			if (lastCellOpened != null) {
				Animation a = lastCellOpened.getAnimation();
				if (a == null) {
					Sounds.play(Consts.SOUND_CELL, getActivity());
					// Tapping the same row again animates its toolbar back without changing
					// lastCellOpened.
					if (lastCellOpened == toolbar) {
						animateView(toolbar);
					} else {
						// For a different row, the previous toolbar is animated only if it is
						// still visible, then the new one opens and becomes lastCellOpened.
						if (lastCellOpened != null
								&& lastCellOpened.getVisibility() != View.GONE) {
							animateView(lastCellOpened);
						}
						animateView(toolbar);
						lastCellOpened = toolbar;
					}
				}
			} else {
				// First tap: there is nothing to close, so the toolbar opens directly.
				Sounds.play(Consts.SOUND_BTN_CLICK, getActivity());
				animateView(toolbar);
				lastCellOpened = toolbar;

			}
		}
	}
	
	/**
	 * Called lazily from onWordClick and reused afterwards. All four buttons route to onClick, and
	 * rel_pb is kept so TTS can show progress inside the dialog.
	 */
	public void initPopUpDialog() {
		dialogPopUp = new Dialog(getActivity());
		dialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPopUp
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialogPopUp
				.setContentView(R.layout.dialog_word);
		dialogPopUp.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		ButtonWithHover btn_copy = (ButtonWithHover) dialogPopUp
				.findViewById(R.id.btn_copy);
		ButtonWithHover btn_mail = (ButtonWithHover) dialogPopUp
				.findViewById(R.id.btn_mail);
		ButtonWithHover btn_more = (ButtonWithHover) dialogPopUp
				.findViewById(R.id.btn_more);
		ButtonWithHover btn_play = (ButtonWithHover) dialogPopUp
				.findViewById(R.id.btn_play);
		rel_pb = (RelativeLayout) dialogPopUp
				.findViewById(R.id.rel_pb);
		btn_copy.setOnClickListener(this);
		btn_mail.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		btn_play.setOnClickListener(this);
	}
	@Override
	public void onWordClick(WordModel word) {
		dialogWord = word;
		// Copy, play and more act on this selected definition, while mail uses the whole word.
		dialogStr = word.getSelectedDef();
		if (dialogPopUp != null) {
			dialogPopUp.show();
		}else{
			initPopUpDialog();
			dialogPopUp.show();
		}
	}

	@Override
	public void onFavoClick(WordModel word) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The plain-text body is the mail subject string, then the original-word label with the
		// name, then one "- value" line for each definition with a non-empty key. The HTML variant
		// comes from Consts.getMailBody.
		case R.id.btn_mail:
			dialogPopUp.hide();
			String uls = "";
			for (int x = 0; x < dialogWord.getDefinitions().size(); x++) {
				WordDefinationModel def = dialogWord.getDefinitions().get(x);
				if (def.getKey().length() > 0) {
					uls += "- " + def.getValue()+"\n";
				}
			}
			String txtBody = getActivity().getString(
					R.string.about_app_mail_subject);
			txtBody += "\n " + getActivity().getString(R.string.original_word)
					+ ": " + dialogWord.getName() + '\n' + " " + uls;
			ShareHelper sharer = new ShareHelper(getActivity(), getActivity()
					.getString(R.string.about_app_mail_subject), txtBody,Consts.getMailBody(dialogWord), txtBody, txtBody);
			sharer.share();
			break;
		case R.id.btn_copy:
			dialogPopUp.hide();
			// Below API 11 only the text-based clipboard manager exists; later levels take a
			// ClipData.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				ClipboardManager manager = (android.text.ClipboardManager) ac
						.getSystemService(ac.CLIPBOARD_SERVICE);
				manager.setText(dialogStr);
			}else{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ac
						.getSystemService(ac.CLIPBOARD_SERVICE);
				ClipData clip = android.content.ClipData
						.newPlainText("text label", dialogStr);
				clipboard.setPrimaryClip(clip);
			}
			
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.msg_copied),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_play:
			// Play leaves the dialog open, unlike the other actions.
			TTS.play(dialogStr,rel_pb);
			break;
		case R.id.btn_more:
			dialogPopUp.hide();
			Listener.onWordMoreClicked(dialogStr);
			break;
		}
	}
	public onUiCatDetalisLisitner getListener() {
		return Listener;
	}
	public void setListener(onUiCatDetalisLisitner listener) {
		Listener = listener;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// A long press on a WordModel removes it from favorites in the database.
		if(words.get(position).getClass() == WordModel.class){
			WordModel word = (WordModel) words.get(position);
			DBController.removeFromFavos(word);
			// Categories 0 and 1 are never deleted here; any other category is deleted once it
			// holds no words.
			if(word.getCat_id()!=0 && word.getCat_id() !=1){
				DBController.deleteCatIfHaseNoWords(word.getCat_id());
			}
			// The entry is removed from the shared list and the adapter refreshed, so the row
			// disappears without a reload.
			words.remove(position);
			ad.notifyDataSetChanged();
			// When one entry remains (for example, two entries before this deletion), the page
			// closes and the host is asked to refresh its data.
			if(words.size()==1){
				vPager.setCurrentItem(0, true);
				Listener.onRefreshData();
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
