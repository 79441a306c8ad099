package com.cyreto.libs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that dims while it is pressed, so a tap shows.
 */
public class ButtonWithHover extends Button {

    public ButtonWithHover(Context context) {
        super(context);
    }

    public ButtonWithHover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The framework calls this on every press change, so alpha is 0.5 while pressed and 1 after,
     * overriding any alpha set elsewhere.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
