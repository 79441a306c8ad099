/*
 * Wraps an Android CountDownTimer so a countdown can stop and go on. Each start() builds a fresh
 * CountDownTimer for the time left, and its ticks store the remaining millis before passing them
 * to the subclass's onTick. pause() cancels that timer. The paused flag decides whether start()
 * builds a new timer, so calls to start() while it runs are ignored.
 */
package com.cyreto.libs;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused: start() starts it, or goes on from where pause() left it.
 */
public abstract class CountDownTimerPausable {
    private final long countDownInterval;
    /**
     * Time left as of the last tick, so start() after pause() resumes from there rather than from
     * the exact moment of the pause.
     */
    private long millisRemaining;
    private CountDownTimer timer;
    private boolean paused = true;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        this.millisRemaining = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerPausable start() {
        if (paused) {
            paused = false;
            timer = new CountDownTimer(millisRemaining, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    millisRemaining = millisUntilFinished;
                    CountDownTimerPausable.this.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Zeroed on finish, but paused stays false, so a later start() does nothing
                    // until pause() or cancel() has run.
                    millisRemaining = 0;
                    CountDownTimerPausable.this.onFinish();
                }
            }.start();
        }
        return this;
    }

    public void pause() {
        if (!paused) {
            timer.cancel();
        }
        paused = true;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }
}
