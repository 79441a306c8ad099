/*
 * Tests of GoogleTranslator and of the networking library beneath it. Callbacks and handler
 * messages are appended as strings to events, and each step waits until the list reaches a given
 * size, so the asserted order is the order of arrival. Requests reach a TranslatorServer while one
 * is open, and otherwise go to whatever translator.url holds.
 */
package com.galronor.dictionary.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyreto.libs.InternetConnections.ConnectionController;
import com.cyreto.libs.InternetConnections.HttpConnection;
import com.cyreto.libs.InternetConnections.onConnectionController;
import com.galronor.dictionary.Utlis.GoogleTranslator;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TranslatorTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so the list starts empty every time.
     */
    final List<String> events = new ArrayList<String>();

    private GoogleTranslator translator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback records one event, tagged by kind.
        return new GoogleTranslator(activity, new GoogleTranslator.onGoogleTranslatorListener() {
            public void onTranslationDone(String trans) {
                events.add("done " + trans);
            }

            public void onCorrectionDone(String trans) {
                events.add("did you mean " + trans);
            }

            public void onTranslationConnectionError() {
                events.add("connection error");
            }

            public void onTanslationServiceError() {
                events.add("service error");
            }
        });
    }

    private void waitForEvents(int count) {
        waitFor(() -> events.size() == count);
    }

    @Test
    public void aCorrectionTranslatesThereAndBack() throws Exception {
        GoogleTranslator translator = translator();
        try (TranslatorServer server = new TranslatorServer()) {
            server.replies.put("hause", "بيت");
            server.replies.put("بيت", "house");
            server.replies.put("sun", "شمس");
            server.replies.put("شمس", "sun");
            // "hause" goes to "بيت" and back to "house", which differs, so the result is "did you
            // mean house". "sun" round-trips to itself, giving "done شمس". "nothing" gets an empty
            // reply, giving "service error".
            translator.correction("hause");
            waitForEvents(1);
            translator.correction("sun");
            waitForEvents(2);
            translator.correction("nothing");
            waitForEvents(3);
            translator.translateFree("بيت");
            waitForEvents(4);
            assertEquals("[did you mean house, done شمس, service error, done house]", events.toString());
            // The queries run hause, بيت, sun, شمس, nothing, بيت. So a correction sends a second
            // query only after a non-empty first reply, and index 5 is the free translation.
            assertEquals("sl=ar&tl=en&q=بيت", server.queries.get(5).replace("client=gtx&dt=t&dj=1&", ""));
        }
    }

    @Test
    public void noServiceOrNoNetworkIsAConnectionError() {
        GoogleTranslator translator = translator();
        // With no server open, translateFree reports a connection error.
        translator.translateFree("house");
        waitForEvents(1);
        ConnectivityManager network = (ConnectivityManager) Robolectric.buildActivity(Activity.class).get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, correction reports at once, since the assert follows the call
        // with no wait.
        translator.correction("house");
        assertEquals("[connection error, connection error]", events.toString());
    }

    @Test
    public void aRequestReportsItsStartThenItsReplyOrItsFailure() throws Exception {
        // Records what plus obj. The library posts 0 on start, then 1 when the request fails or 2
        // with the reply body.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what + (msg.obj == null ? "" : " " + msg.obj));
            }
        };
        new HttpConnection(handler).get(CLOSED_URL, null);
        waitForEvents(2);
        try (TranslatorServer server = new TranslatorServer()) {
            // The server has no reply for x, so the 2 message carries a body with an empty trans.
            new HttpConnection(handler).get(System.getProperty("translator.url") + "?q=x", null);
            waitForEvents(4);
        }
        assertEquals("[0, 1, 0, 2 {\"sentences\":[{\"trans\":\"\",\"orig\":\"x\"}]}]", events.toString());
    }

    @Test
    public void aMultipartPostSendsItsFieldsThenEachImage() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        // One file name has dots and the other has no extension. Both hold a 2×2 PNG.
        String[] images = {new File(dir, "my.photo.png").getPath(), new File(dir, "photo").getPath()};
        for (String image : images) {
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Captures the whole request body and replies "ok", whose 2 bytes match the declared
        // length.
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(body);
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        // 7 is a tag returned as the first argument of each callback, as "[7 done ok]" shows.
        ConnectionController controller = new ConnectionController(Robolectric.buildActivity(Activity.class).setup().get(), 7);
        controller.setShowLoadingDialog(false);
        controller.setOnConnectionDone(new onConnectionController() {
            public void onConnectionDone(int type, String reply) {
                events.add(type + " done " + reply.trim());
            }

            public void onConnectionStarted(int type, String obj) {
            }

            public void onConnectionError(int type, String obj) {
                events.add(type + " error");
            }
        });
        try {
            // The first array holds values and the second names: the body shows name="word" with
            // بيت. The images go under a and b.
            controller.CreatePostConnection("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    new String[] {"بيت"}, new String[] {"word"}, images, new String[] {"a", "b"});
            waitForEvents(1);
        } finally {
            // Stopping in finally frees the port even when the wait fails.
            server.stop(0);
        }
        assertEquals("[7 done ok]", events.toString());
        String sent = body.toString(StandardCharsets.UTF_8);
        // The text field comes first, framed by the ***** boundary.
        assertTrue(sent, sent.startsWith("--*****\r\nContent-Disposition: form-data; name=\"word\"\r\n\r\nبيت\r\n--*****\r\n"));
        // Splitting on the PNG content type gives three pieces, so exactly two image parts were
        // sent.
        assertEquals(3, sent.split("Content-Type: image/png\r\n").length);
    }
}
