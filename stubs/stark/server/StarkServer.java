// Stand-in for the maker's server, which is not to be had here: a small JDK HttpServer on this
// machine that answers the privacy-URL request and the update check, and serves the files.
package stark.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StarkServer {
    public final HttpServer server;
    /**
     * APK files named {app id}-{version name}.apk.
     */
    public final File apkDir;

    public StarkServer(String address, File apkDir) throws IOException {
        URI uri = URI.create(address);
        this.apkDir = apkDir;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/privacy", this::privacy);
        server.createContext("/page/", exchange -> send(exchange, 200, "text/html",
                ("<html><body><h1>" + exchange.getRequestURI().getPath().substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/update", this::update);
        server.createContext("/download/", this::download);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    void privacy(HttpExchange exchange) throws IOException {
        String appId = query(exchange).get("app_id");
        if (appId == null || appId.isEmpty()) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        sendJson(exchange, "{\"url\":\"" + base(exchange) + "/page/privacy_" + appId + ".html\"}");
    }

    /**
     * Answers with the newest APK above the version asked, or with an empty body.
     */
    void update(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String prefix = query.get("app_id") + "-";
        String newest = query.getOrDefault("version_name", "");
        File found = null;
        File[] files = apkDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (name.startsWith(prefix) && name.endsWith(".apk")) {
                String version = name.substring(prefix.length(), name.length() - 4);
                if (compareVersions(version, newest) > 0) {
                    newest = version;
                    found = file;
                }
            }
        }
        if (found == null) {
            send(exchange, 200, "application/json", new byte[0]);
        } else {
            sendJson(exchange, "{\"version\":\"" + newest + "\",\"url\":\"" + base(exchange) + "/download/" + found.getName() + "\"}");
        }
    }

    void download(HttpExchange exchange) throws IOException {
        File file = new File(apkDir, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * Compares dotted version names part by part as numbers; "" is below any version.
     */
    static int compareVersions(String a, String b) {
        String[] left = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] right = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return Integer.compare(left.length, right.length);
    }

    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
