package com.galronor.dictionary.Ui;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the translation endpoint's replies from 127.0.0.1 and points translator.url at it: each
 * text in replies gets its translation, any other an empty one.
 */
class TranslatorServer implements AutoCloseable {
    final Map<String, String> replies = new HashMap<String, String>();
    final List<String> queries = new ArrayList<String>();
    private final HttpServer server;

    TranslatorServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for translator.url once the
        // server is started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            // The greedy .* removes everything through the last q=, leaving that parameter's value
            // to decode.
            String text = URLDecoder.decode(query.replaceAll(".*[?&]?q=", ""), StandardCharsets.UTF_8);
            byte[] body;
            try {
                body = new JSONObject().put("sentences", new JSONArray().put(new JSONObject()
                        .put("trans", replies.getOrDefault(text, "")).put("orig", text))).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                // JSONObject.put declares JSONException, and the handler may throw only
                // IOException.
                throw new IOException(e);
            }
            // The length is in bytes, not characters: a three-letter Arabic text takes six UTF-8
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("translator.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void close() {
        server.stop(0);
        // Points translator.url back at AppTestBase.CLOSED_URL, so later requests in the test do
        // not aim at the stopped port.
        System.setProperty("translator.url", AppTestBase.CLOSED_URL);
    }
}
