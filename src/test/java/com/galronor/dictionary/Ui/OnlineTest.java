/*
 * Robolectric tests of the online translation tab. The first test covers typing, translating both
 * ways through a local TranslatorServer, sharing and clearing. The second checks that the online
 * mark follows connectivity broadcasts. The server is open only inside the try block, where it
 * answers from its replies map and records each query.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galronor.dictionary.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OnlineTest extends AppTestBase {

    @Test
    public void typedTextIsTranslatedBothWays() throws Exception {
        startApp();
        click(main.findViewById(R.id.btn_open_online));
        UiOnline online = tab(1);
        // btn_en stays disabled until there is text. tv_word then counts characters, three for
        // this word.
        assertFalse(online.btn_en.isEnabled());
        online.ed_raw_text.setText("بيت");
        assertTrue(online.btn_en.isEnabled());
        assertEquals("3 " + main.getString(R.string.txt_char), online.tv_word.getText().toString());
        try (TranslatorServer server = new TranslatorServer()) {
            server.replies.put("بيت", "house");
            server.replies.put("red book", "أحمر كتاب");
            click(online.btn_en);
            waitFor(() -> online.ed_translated_text.getText().toString().equals("house"));
            click(online.btn_ar);
            // Asking for Arabic on Arabic text is refused with a msg_wrong_lang toast.
            assertEquals(main.getString(R.string.msg_wrong_lang), ShadowToast.getTextOfLatestToast());

            online.ed_raw_text.setText("red book");
            click(online.btn_ar);
            waitFor(() -> online.ed_translated_text.getText().toString().equals("أحمر كتاب"));
            // Only two queries reach the server, with languages swapped between them, so the
            // refused click sent nothing. The fixed client parameters are removed before
            // comparing.
            assertEquals("[sl=ar&tl=en&q=بيت, sl=en&tl=ar&q=red book]",
                    server.queries.toString().replace("client=gtx&dt=t&dj=1&", ""));
        }
        click(online.btn_share);
        // Sharing starts a chooser whose wrapped intent carries "raw → translated". With the
        // translation empty, a msg_check_fileds toast appears instead.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("red book \u2192 أحمر كتاب"));
        online.ed_translated_text.setText("");
        click(online.btn_share);
        assertEquals(main.getString(R.string.msg_check_fileds), ShadowToast.getTextOfLatestToast());

        online.ed_translated_text.setText("أحمر كتاب");
        // btn_back_space with both fields filled clears both and disables sharing.
        click(online.btn_back_space);
        assertEquals("", online.ed_raw_text.getText().toString() + online.ed_translated_text.getText());
        assertFalse(online.btn_share.isEnabled());
    }

    @Test
    public void theOnlineMarkFollowsTheNetwork() {
        startApp();
        UiOnline online = tab(1);
        // btn_is_online is static, so it is read through the class. Removing the active network
        // and broadcasting CONNECTIVITY_ACTION switches its background from online_on to
        // online_off.
        assertEquals(R.drawable.online_on, shadowOf(UiOnline.btn_is_online.getBackground()).getCreatedFromResId());
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(R.drawable.online_off, shadowOf(UiOnline.btn_is_online.getBackground()).getCreatedFromResId());
        assertTrue(online.isAdded());
    }
}
