/*
 * Checks that CountDownTimerPausable, running on the paused main looper's clock, stops ticking
 * while it is paused and carries on from the time it had left when started again.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyreto.libs.CountDownTimerPausable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    @Test
    public void pauseStopsTheClockAndStartGoesOnFromThere() {
        List<Long> ticks = new ArrayList<Long>();
        List<String> finished = new ArrayList<String>();
        CountDownTimerPausable timer = new CountDownTimerPausable(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick is stored in whole seconds, which keeps the checks free of millisecond
                // drift.
                ticks.add(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                finished.add("finished");
            }
        };
        timer.start();
        AppTestBase.idle(2500);
        timer.pause();
        assertTrue(timer.isPaused());
        // Idling 5000 ms while paused would have ended a running 5000 ms timer, so no new tick and
        // no finish must appear here.
        AppTestBase.idle(5000);
        assertEquals("[5, 4, 3]", ticks.toString());
        timer.start();
        AppTestBase.idle(3100);
        // After the restart there are three more ticks reading 3, 2 and 1, and the timer finishes
        // within 3100 ms. This shows the remaining time carried over instead of the count
        // restarting at 5.
        assertEquals("[5, 4, 3, 3, 2, 1]", ticks.toString());
        assertEquals("[finished]", finished.toString());
    }
}
