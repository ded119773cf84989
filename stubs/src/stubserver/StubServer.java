// Stand-in for the app's forecast and content server (not available here): a small HTTP server on
// 127.0.0.1 that answers every request from the JSON files in one folder (stubs/data/server).
// The answer's file is named after the form field "api" (POST to api/indexstore.php), else after the
// last path segment ("articledetails.php" -> "articledetails"); "<name>_<value>.json" is chosen first
// when a selector parameter (cityid, category, articleid, id) is sent with that value. Every request
// is recorded, so a run can see what the app sent (a like, a search). "{host}" in an answer becomes this
// server's host:port, and a GET of a .png path answers the picture stored under that path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    private static final String[] SELECTORS = {"cityid", "category", "articleid", "id"};

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, as the app's server list names a server. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, params));

        File raw = new File(dataDir, path);
        if (params.get("api") == null && path.endsWith(".png") && raw.isFile()) { // pictures the answers name
            exchange.sendResponseHeaders(200, raw.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(Files.readAllBytes(raw.toPath()));
            }
            return;
        }
        String name = params.get("api");
        if (name == null) {
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.contains(".")) name = name.substring(0, name.indexOf('.'));
        }
        File file = null;
        for (String key : SELECTORS) {
            String value = params.get(key);
            File candidate = new File(dataDir, name + "_" + value + ".json");
            if (value != null && candidate.isFile()) {
                file = candidate;
                break;
            }
        }
        if (file == null) file = new File(dataDir, name + ".json");
        byte[] body = file.isFile() ? Files.readString(file.toPath()).replace("{host}", host()).getBytes(StandardCharsets.UTF_8)
                : "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
