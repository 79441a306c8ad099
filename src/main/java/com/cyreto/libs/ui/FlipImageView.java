/*
 * Holds two drawables and a flipped flag that picks which one the ImageView shows. The setters
 * store a face and show it only when it is the current one, so the faces can be set in any order.
 * toggleFlip swaps the flag first and then shows the other face, either at once or halfway through
 * a turn about the Y axis.
 */
package com.cyreto.libs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with two faces: it shows one drawable or the other, and turns between them.
 */
public class FlipImageView extends ImageView {
    private Drawable drawable, flippedDrawable;
    private boolean flipped;

    public FlipImageView(Context context) {
        super(context);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (!flipped) {
            setImageDrawable(drawable);
        }
    }

    public void setFlippedDrawable(Drawable flippedDrawable) {
        this.flippedDrawable = flippedDrawable;
        if (flipped) {
            setImageDrawable(flippedDrawable);
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void toggleFlip() {
        toggleFlip(true);
    }

    /**
     * Shows the other face; animated, the view turns edge-on, changes face and turns back.
     */
    public void toggleFlip(boolean animated) {
        flipped = !flipped;
        final Drawable face = flipped ? flippedDrawable : drawable;
        if (!animated) {
            setImageDrawable(face);
            return;
        }
        // Cancels a turn that is still running and restarts from 0°, so rapid taps don't stack
        // rotations; a cancelled turn's end action does not run, and the face shown follows the
        // last toggle.
        animate().cancel();
        setRotationY(0);
        animate().rotationY(90).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                setImageDrawable(face);
                // At 90° the view is edge-on, so the face changes unseen; starting again from -90°
                // lets it turn the rest of the way to 0 over another 150 ms.
                setRotationY(-90);
                animate().rotationY(0).setDuration(150);
            }
        });
    }
}
