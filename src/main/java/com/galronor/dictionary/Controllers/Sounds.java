package com.galronor.dictionary.Controllers;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.galronor.dictionary.DataModel.Consts;
import com.cyreto.libs.SharedPrefs;

public class Sounds {
    public static void play(String sound, Activity ac) {
        // Sound plays only when the app-sounds preference is on, defaulting to on.
        if (SharedPrefs.getSharedPref(ac, Consts.KEY_APP_SOUNDS, true)) {
            // create returns null when the resource id is 0 or cannot be played; nothing plays
            // then.
            final MediaPlayer mp = MediaPlayer.create(ac, getsound(sound, ac));
            if (mp == null) {
                return;
            }
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each player is released after playback to free its native resources.
                    mp.release();
                }
            });
        }
    }

    public static int getsound(String soundName, Context ac) //give it the name of your sound
    {
        String url = "raw/" + soundName;
        // The lookup uses the "raw/name" form with the app package; an unknown name gives 0.
        int soundID = ac.getResources().getIdentifier(url, null, ac.getPackageName());
        return soundID;
    }
}
