/*
 * Builds the splash screen and lets its timer fire. It then starts the main screen from the intent
 * the splash issued, lays it out, draws its whole window into a bitmap and writes that bitmap out
 * as a PNG file.
 */
package com.galronor.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on its host, Robolectric: the splash, then the main screen it opens, whose
 * picture goes to target/screen.png. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Gives every media source a length of 100 ms and no preparation delay, so the shadow
        // player can prepare any sound the activities load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        // Moves the paused main looper's clock on by 500 ms, which runs the splash's delayed work
        // that starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the main screen from the splash's own intent gives it any extras that the
        // splash put there.
        Act_Main main = Robolectric.buildActivity(Act_Main.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        // The width and height are read after the looper has run the layout, because a zero-sized
        // bitmap cannot be created.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Act_Main started; its screen is in target/screen.png");
    }
}
