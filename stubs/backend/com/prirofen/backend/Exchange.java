// Stand-in for the company's backend and AWS (test scope): one HTTP request received by the Backend stand-in and the answer it builds.
package com.prirofen.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Exchange {

    final String method;
    final String path;
    final String query;
    final Map<String, String> headers;
    final byte[] body;
    final Map<String, String> params = new HashMap<String, String>();

    int status = 200;
    final List<String[]> responseHeaders = new ArrayList<String[]>();
    byte[] response = new byte[0];

    Exchange(String method, String target, Map<String, String> headers, byte[] body) {
        int q = target.indexOf('?');
        this.method = method;
        this.path = decode(q < 0 ? target : target.substring(0, q));
        this.query = q < 0 ? "" : target.substring(q + 1);
        this.headers = headers;
        this.body = body;
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String path) {
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    String header(String name) {
        return headers.get(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonElement json() {
        return JsonParser.parseString(text());
    }

    void addHeader(String name, String value) {
        responseHeaders.add(new String[]{name, value});
    }

    void respond(int status, String contentType, byte[] response) {
        this.status = status;
        addHeader("Content-Type", contentType);
        this.response = response;
    }

    void respond(int status, String contentType, String response) {
        respond(status, contentType, response.getBytes(StandardCharsets.UTF_8));
    }
}
