/*
 * Builds one ACTION_SEND intent with the subject, plain text and HTML text, wraps it in a chooser
 * titled with the subject and starts it from the activity. Through EXTRA_REPLACEMENT_EXTRAS, the
 * chooser swaps in a different EXTRA_TEXT when the user picks an app with one of the two listed
 * package names, so those targets get their own texts.
 */
package com.cyreto.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's share chooser for a text, with its HTML body for mail; Twitter and Facebook
 * get their own texts.
 */
public class ShareHelper {
    private static final String TWITTER = "com.twitter.android";
    private static final String FACEBOOK = "com.facebook.katana";
    private final Activity activity;
    private final String subject, text, htmlText, twitterText, facebookText;

    public ShareHelper(Activity activity, String subject, String text, String htmlText, String twitterText,
            String facebookText) {
        this.activity = activity;
        this.subject = subject;
        this.text = text;
        this.htmlText = htmlText;
        this.twitterText = twitterText;
        this.facebookText = facebookText;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
        Bundle replacements = new Bundle();
        replacements.putBundle(TWITTER, textExtras(twitterText));
        replacements.putBundle(FACEBOOK, textExtras(facebookText));
        Intent chooser = Intent.createChooser(send, subject);
        chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, replacements);
        activity.startActivity(chooser);
    }

    /**
     * Holds only EXTRA_TEXT; its keys are added over the send intent's extras for the matching
     * package, so the subject and HTML text stay.
     */
    private Bundle textExtras(String body) {
        Bundle extras = new Bundle();
        extras.putString(Intent.EXTRA_TEXT, body);
        return extras;
    }
}
