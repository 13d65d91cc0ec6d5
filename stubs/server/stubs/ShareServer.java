// Stand-in for the Vimeo and Snapchat web APIs, for tests: a small HTTP server on loopback that
// answers the calls VimeoApi and SnapchatShareHelper make. It knows the accounts it is given, has a
// Vimeo quota and a Snapchat friend list, stores uploads in a folder and records the snaps sent.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ShareServer {
    /** Logins and their passwords, for both services. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Free bytes of the Vimeo upload quota. */
    public volatile long freeSpace = 1L << 30;
    /** The Snapchat friends of every account. */
    public final List<String> friends = new CopyOnWriteArrayList<>();
    /** Path prefixes answered with this status, and an "error", instead. */
    public final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** When set, upload tickets wait for it. */
    public volatile CountDownLatch hold;
    /** Requests seen ("METHOD /path"), completed Vimeo uploads (ticket ids), snaps sent (their forms). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> completed = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> sends = new CopyOnWriteArrayList<>();
    /** Where uploads are stored: vimeo-<ticket>.mp4, snap-<media id>.mp4. */
    public final File dir;
    private final HttpServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public ShareServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The base URL the clients' settings point at. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        try {
            byte[] body = readAll(exchange.getRequestBody());
            for (Map.Entry<String, Integer> failure : failures.entrySet()) {
                if (path.startsWith(failure.getKey())) {
                    reply(exchange, failure.getValue(), new JSONObject().put("error", "Failed with " + failure.getValue()));
                    return;
                }
            }
            Map<String, String> form = form(path.equals("/ph/upload") ? exchange.getRequestURI().getRawQuery()
                    : new String(body, StandardCharsets.UTF_8));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // One token table serves both services, so a Snapchat login token also passes as a
            // Vimeo bearer token and the reverse, which the real, separate services do not allow.
            boolean vimeoUser = authorization != null && tokens.containsKey(authorization.substring(authorization.indexOf(' ') + 1));
            boolean snapUser = form.get("username") != null && form.get("username").equals(tokens.get(String.valueOf(form.get("auth_token"))));
            String id = String.valueOf(ids.incrementAndGet());
            if (path.equals("/oauth/authorize/password") || path.equals("/loq/login")) {
                String login = form.get("username");
                if (login == null || !accounts.containsKey(login) || !accounts.get(login).equals(form.get("password"))) {
                    reply(exchange, 401, new JSONObject().put("error", "Invalid login"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, login);
                JSONArray friendList = new JSONArray();
                for (String friend : friends) {
                    friendList.put(new JSONObject().put("name", friend));
                }
                reply(exchange, 200, path.equals("/loq/login")
                        ? new JSONObject().put("auth_token", token).put("friends", friendList)
                        : new JSONObject().put("access_token", token).put("token_type", "bearer").put("user", new JSONObject()
                        .put("name", login).put("upload_quota", new JSONObject().put("space", new JSONObject().put("free", freeSpace)))));
            } else if (path.equals("/me/videos") && vimeoUser) {
                if (hold != null) {
                    hold.await();
                }
                reply(exchange, 200, new JSONObject().put("upload_link_secure", url() + "/upload/" + id)
                        .put("complete_uri", "/users/me/uploads/" + id).put("ticket_id", id));
            } else if (path.startsWith("/upload/") && exchange.getRequestMethod().equals("PUT")) {
                Files.write(new File(dir, "vimeo-" + path.substring(8) + ".mp4").toPath(), body);
                reply(exchange, 200, new JSONObject());
            } else if (path.startsWith("/users/me/uploads/") && vimeoUser) {
                // Any request method and any ticket number complete an upload here, whether or not
                // a file was stored for it, while Vimeo completes only tickets it issued.
                completed.add(path.substring(18));
                reply(exchange, 201, new JSONObject());
            } else if (path.equals("/ph/upload") && snapUser) {
                Files.write(new File(dir, "snap-" + id + ".mp4").toPath(), body);
                reply(exchange, 200, new JSONObject().put("media_id", id));
            } else if (path.equals("/loq/send") && snapUser) {
                sends.add(form);
                reply(exchange, 200, new JSONObject());
            } else {
                reply(exchange, vimeoUser || snapUser ? 404 : 401, new JSONObject().put("error", "Not allowed: " + path));
            }
        } catch (Exception e) {
            reply(exchange, 500, new JSONObject());
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
