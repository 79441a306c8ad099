/*
 * Slides a view open or shut by animating its bottom margin between minus its height and 0. The
 * constructor reads the direction from the current visibility, sets the start margin and makes the
 * view visible at once. applyTransformation moves the margin on each frame. finish() is reached
 * from the last frame or from the end listener; it sets the final margin, hides a closing view and
 * clears the animation on a later UI pass.
 */
package com.cyreto.libs;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a view that is gone (shows it and slides it in by its bottom margin) or closes one that
 * shows (slides it out, then gone). When it ends the view is left without an animation.
 */
public class ExpandAnimation extends Animation {
    private final View view;
    private final ViewGroup.MarginLayoutParams params;
    private final boolean closing;
    private final int marginStart, marginEnd;
    private boolean ended = false;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        this.view = view;
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        closing = view.getVisibility() == View.VISIBLE;
        // A fixed layout height wins; with wrap_content or match_parent (negative values) the
        // measured height is used instead, so a 120 px view gets the margins 0 and -120.
        int height = params.height > 0 ? params.height : view.getHeight();
        marginStart = closing ? 0 : -height;
        marginEnd = closing ? -height : 0;
        params.bottomMargin = marginStart;
        view.setVisibility(View.VISIBLE);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 1f) {
            // Linear in interpolatedTime: closing a 120 px view at 0.5 gives 0 + (-120 - 0) * 0.5
            // = -60.
            params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
            view.requestLayout();
        } else {
            finish();
        }
    }

    private void finish() {
        // Both the last frame and onAnimationEnd call finish(), so this flag keeps it to a single
        // run.
        if (ended) {
            return;
        }
        ended = true;
        params.bottomMargin = marginEnd;
        if (closing) {
            view.setVisibility(View.GONE);
        }
        view.requestLayout();
        // clearAnimation is posted rather than called here, because finish() can run from inside
        // applyTransformation, during the animation's own frame.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
            }
        });
    }
}
