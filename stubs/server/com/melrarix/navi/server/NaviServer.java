/*
 * Stand-in for Navi's PHP server at http://navi-server.example/apps/navi/, which is not to be had here.
 * It answers the two calls the app makes, computed on each request from presentations.json in its data
 * folder, and serves the other files there (the slides' images and audio). It listens on 127.0.0.1; the
 * app reaches it through the JVM proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=its port.
 */
package com.melrarix.navi.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class NaviServer {
    private static final String ROOT = "/apps/navi/";
    private static final String NONE = "[{\"id\":\"0\"}]";
    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer server;

    public NaviServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Path file = data.resolve(path);
        byte[] body;
        if (path.equals("fetch_ppt.php")) {
            body = presentations().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("fetch_ppt_data.php")) {
            body = slides(name(exchange)).getBytes(StandardCharsets.UTF_8);
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Map<String, Object>> load() throws IOException {
        String json = Files.readString(data.resolve("presentations.json"));
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private String presentations() throws IOException {
        List<Map<String, Object>> presentations = load();
        for (Map<String, Object> presentation : presentations) {
            presentation.remove("slides");
        }
        return presentations.isEmpty() ? NONE : gson.toJson(presentations);
    }

    private String slides(String name) throws IOException {
        for (Map<String, Object> presentation : load()) {
            if (presentation.get("name").equals(name)) {
                return gson.toJson(presentation.get("slides"));
            }
        }
        return NONE;
    }

    /** The form field name of a POST, or null when it isn't sent. */
    private static String name(HttpExchange exchange) throws IOException {
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("name=")) {
                return URLDecoder.decode(field.substring("name=".length()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
