/*
 * Backs a list view over a mixed list whose items are CatModel or WordModel objects. getView
 * inflates a category header from resCat or a word row from resName, then fills the word row with
 * a play button, an optional favourite button and one inner row for each definition. Button and
 * definition clicks look the item up again from the position stored in the view's tag and report
 * it through the OnWordClick listener. Rows are inflated fresh on every call.
 */
package com.galronor.dictionary.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronor.dictionary.DataModel.CatModel;
import com.galronor.dictionary.DataModel.WordDefinationModel;
import com.galronor.dictionary.DataModel.WordModel;
import com.galronor.dictionary.Listeners.OnWordClick;
import com.galronor.dictionary.R;
import com.galronor.dictionary.Utlis.TTS;
import com.cyreto.libs.ui.ButtonWithHover;
import com.cyreto.libs.ui.TextViewWithHover;

import java.util.ArrayList;

public class DictoinaryAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor; each item is expected to be a CatModel or
     * WordModel, and getView picks the layout from the item's class.
     */
    ArrayList<Object> words = new ArrayList<>();
    Context ctx;
    /**
     * Layout resource ids for word rows (resName) and category header rows (resCat).
     */
    int resName, resCat;
    OnWordClick onWordClick;

    public DictoinaryAdapter(ArrayList<Object> words, Context ctx, int resName, int resCat, OnWordClick onWordClick) {
        this.words = words;
        this.ctx = ctx;
        this.resCat = resCat;
        this.resName = resName;
        this.onWordClick = onWordClick;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the list position, so it carries no meaning once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The recycled view passed in is always overwritten by a new inflation below, so row views
        // are never reused.
        LayoutInflater lf = LayoutInflater.from(ctx);
        // The class is compared exactly, so instances of a subclass of CatModel or WordModel fall
        // through to the null branch.
        if (getItem(position).getClass() == CatModel.class) {
            view = lf.inflate(resCat, null);
            CatModel cat = (CatModel) getItem(position);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(cat.getCat_name());
        } else if (getItem(position).getClass() == WordModel.class) {
            view = lf.inflate(resName, null);
            final LinearLayout rel_menings = (LinearLayout) view.findViewById(R.id.rel_menings);
            final RelativeLayout rel_pb = view.findViewById(R.id.rel_pb);
            final WordModel word = (WordModel) getItem(position);
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            tv.setText(word.getName());
            ButtonWithHover btn_play = view.findViewById(R.id.btn_play);
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the word text and the rel_pb layout from this row to TTS.play.
                    TTS.play(word.getName(), rel_pb);
                }
            });
            ButtonWithHover btn_fav = (ButtonWithHover) view.findViewById(R.id.btn_favo);
            if (btn_fav != null) {
                // The position is stored as a tag so the click handler can fetch the current item
                // with getItem when the click happens.
                btn_fav.setTag(position);
                btn_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WordModel w = (WordModel) getItem(Integer.parseInt(v.getTag().toString()));
                        onWordClick.onFavoClick(w);
                    }
                });
            }
            for (int x = 0; x < word.getDefinitions().size(); x++) {
                WordDefinationModel wordDef = word.getDefinitions().get(x);
                String key = wordDef.getKey();
                String value = wordDef.getValue();
                // Definitions with a null key or value are skipped and get no inner row.
                if (key != null && value != null) {
                    RelativeLayout valueView = (RelativeLayout) lf.inflate(R.layout.model_row_inner_ar, null);

                    TextViewWithHover tv_key = (TextViewWithHover) valueView.findViewById(R.id.inner_tv_key);
                    TextViewWithHover tv_value = (TextViewWithHover) valueView.findViewById(R.id.inner_tv_value);
                    tv_value.setTag(position);
                    tv_key.setTag(position);
                    // For example, key "n" and value "cat" show as "(n)" and "cat".
                    tv_key.setText("(" + key + ")");
                    tv_value.setText(value);
                    tv_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextViewWithHover vv = (TextViewWithHover) v;
                            WordModel w = (WordModel) getItem(Integer.parseInt(vv.getTag().toString()));
                            // The tapped text is stored on the model as its selected definition
                            // before onWordClick is called, so the listener receives the word
                            // together with the chosen meaning.
                            w.setSelectedDef(vv.getText().toString());
                            onWordClick.onWordClick(w);
                        }
                    });
                    rel_menings.addView(valueView);
                }
            }
            rel_menings.invalidate();

        } else {
            // Any item that is neither type yields a null view.
            view = null;
        }

        return view;
    }
}
