/*
 * Answers three paths on the loopback address with the JDK's HttpServer, each with status 200: the
 * version path replies with a fixed JSON holding latestVersion and a file URL built from
 * baseUrl(), and counts the call; the token path decodes a URL-encoded form body and keeps it only
 * when token is non-empty and id is present, replying E000 or E001; the file path returns
 * apkBytes. Nothing is served until start(), and close() stops the server at once.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server, on 127.0.0.1 only. It answers the version check from its own
 * latest version and file URL, keeps the push tokens registered, and serves the update file.
 * Run beside the app with: java -cp target/classes stubs.ApiServer [port] [latestVersion]
 * and start the app with -Dintranet.api.baseUrl=http://127.0.0.1:port/
 */
public final class ApiServer implements AutoCloseable {
    private final HttpServer server;
    private volatile String latestVersion = "1.0.0";
    private volatile byte[] apkBytes = "stand-in update file".getBytes(StandardCharsets.US_ASCII);
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private volatile int versionChecks;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/app/version", this::version);
        server.createContext("/api/push/token", this::token);
        server.createContext("/files/update.apk", this::file);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        if (args.length > 1) server.setLatestVersion(args[1]);
        server.start();
        System.out.println("stand-in API server on " + server.baseUrl() + ", latest version " + server.latestVersion);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    public void setApkBytes(byte[] bytes) {
        apkBytes = bytes;
    }

    /** Every token registration received, as its form fields. */
    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    /** How many version checks were answered. */
    public int versionChecks() {
        return versionChecks;
    }

    private void version(HttpExchange exchange) throws IOException {
        readBody(exchange);
        versionChecks++;
        String json = "{\"code\":\"E000\",\"message\":\"OK\",\"data\":{\"VER\":\"" + latestVersion
                + "\",\"FILE_URL\":\"" + baseUrl() + "files/update.apk\"}}";
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : readBody(exchange).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        boolean complete = form.get("token") != null && !form.get("token").isEmpty() && form.get("id") != null;
        if (complete) {
            synchronized (this) {
                registrations.add(form);
            }
        }
        String json = complete ? "{\"code\":\"E000\",\"message\":\"registered\",\"data\":null}"
                : "{\"code\":\"E001\",\"message\":\"token and id are required\",\"data\":null}";
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        reply(exchange, 200, "application/vnd.android.package-archive", apkBytes);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
