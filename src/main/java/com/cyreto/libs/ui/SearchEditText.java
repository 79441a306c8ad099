package com.cyreto.libs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * A text field that tells its listener when the back key closes the keyboard and when the
 * keyboard's Done action is pressed.
 */
public class SearchEditText extends EditText {

    public interface onBackBtnPressedInSearchEditText {
        void onBackBtnPressedInSearchEditText();

        void onDonePressed();
    }

    /**
     * One listener for both events; when null, neither is reported.
     */
    private onBackBtnPressedInSearchEditText listener;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonBackBtnPressedInSearchEditText(onBackBtnPressedInSearchEditText listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Seen before the keyboard uses the back key. Only the key-up counts, so one press calls
        // once. Super still runs, so the keyboard still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackBtnPressedInSearchEditText();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // The listener hears Done before the default handling runs.
        if (actionCode == EditorInfo.IME_ACTION_DONE && listener != null) {
            listener.onDonePressed();
        }
        super.onEditorAction(actionCode);
    }

    /**
     * Drops the focus: the field is briefly made unfocusable, then focusable again for the next tap.
     */
    public void removeFoucs() {
        setFocusableInTouchMode(false);
        setFocusable(false);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }
}
