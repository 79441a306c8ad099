/*
 * Runs an HTTP request off the calling thread and reports to a Handler by message what. Code 0 is
 * sent from the calling thread before the worker starts. The worker then sends 2 with the whole
 * reply, decoded as a UTF-8 String or as a Bitmap, or 1 on any exception. get and bitmap send a
 * GET with no body, and post builds a form-encoded body. Each call starts its own thread and
 * connection, so replies to calls made in parallel may arrive in any order.
 */
package com.cyreto.libs.InternetConnections;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runs one HTTP request on its own thread and reports to the handler with ConnectionController's
 * codes: 0 when it starts, then 2 with the reply (a String, or a Bitmap for bitmap), or 1 when it
 * fails.
 */
public class HttpConnection {
    private final Handler handler;

    public HttpConnection(Handler handler) {
        this.handler = handler;
    }

    public void get(String url, List<NameValuePair> headers) {
        request("GET", url, null, headers, false);
    }

    /**
     * Sends data form-encoded.
     */
    public void post(String url, List<NameValuePair> data, List<NameValuePair> headers) {
        // Pairs join as name=value with & between them, each part URL-encoded as UTF-8; q="a b"
        // and lang=en give q=a+b&lang=en. With null or empty data the body is empty but is still
        // sent, since it is non-null.
        StringBuilder body = new StringBuilder();
        if (data != null) {
            for (NameValuePair pair : data) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        request("POST", url, body.toString().getBytes(StandardCharsets.UTF_8), headers, false);
    }

    public void bitmap(String url) {
        request("GET", url, null, null, true);
    }

    private static String encode(String text) {
        // A null name or value is encoded as an empty string rather than failing.
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    private void request(final String method, final String url, final byte[] body,
            final List<NameValuePair> headers, final boolean image) {
        // Sent on the caller's thread before the worker starts, so 0 reaches the handler's queue
        // ahead of 2 or 1.
        handler.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    if (headers != null) {
                        for (NameValuePair header : headers) {
                            conn.setRequestProperty(header.getName(), header.getValue());
                        }
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        // Set after the caller's headers, so it replaces any Content-Type they
                        // gave.
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            reply.write(buffer, 0, read);
                        }
                    }
                    byte[] bytes = reply.toByteArray();
                    // For bitmap requests, a reply that is not an image decodes to null, and that
                    // null is still sent as a code-2 message.
                    Object obj = image ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                            : new String(bytes, StandardCharsets.UTF_8);
                    handler.sendMessage(Message.obtain(handler, 2, obj));
                } catch (Exception e) {
                    // Any failure, including an HTTP error status that makes getInputStream throw,
                    // reports only code 1, with no exception attached.
                    handler.sendEmptyMessage(1);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
