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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NaviServer {
    private static final String ROOT = "/apps/navi/";
    private static final String NONE = "[{\"id\":\"0\"}]";
    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer server;

    public NaviServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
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
        // Like the PHP host, a doubled slash before the script's name reaches the same script.
        String path = exchange.getRequestURI().getPath().substring(ROOT.length()).replaceFirst("^/+", "");
        byte[] body;
        if (path.equals("fetch_ppt.php")) {
            body = presentations().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("fetch_ppt_data.php")) {
            body = slides(form(exchange).get("name")).getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = data.resolve(path).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Map<String, Object>> load() throws IOException {
        String json = new String(Files.readAllBytes(data.resolve("presentations.json")), StandardCharsets.UTF_8);
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private String presentations() throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> presentation : load()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", presentation.get("id"));
            row.put("name", presentation.get("name"));
            row.put("image", presentation.get("image"));
            rows.add(row);
        }
        return rows.isEmpty() ? NONE : gson.toJson(rows);
    }

    private String slides(String name) throws IOException {
        for (Map<String, Object> presentation : load()) {
            if (name != null && name.equals(presentation.get("name"))) {
                List<?> slides = (List<?>) presentation.get("slides");
                return slides.isEmpty() ? NONE : gson.toJson(slides);
            }
        }
        return NONE;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
