/*
 * Stand-in for the app's backend: a small HTTP server on this machine (JDK HttpServer only) that
 * answers from the catalogue it ships (catalogue.json): the AES-encrypted config, WordPress-JSON-API
 * style post lists (recent, category, search, type) paged by count and page, single posts, trend
 * lists per source, movie requests (recorded), and a placeholder PNG for every image path.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    public static final int DEFAULT_PORT = 8080;
    /** The app's DECRYPT_KEY (ApiConstants): the AES key of the config and, with encode on, of every answer. */
    public static final String KEY = "k7Qe2VxN9pL4sT8w";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final boolean encode;
    private final String base;
    private final Map<String, Object> config;
    /** Every post of the catalogue (episodes too), newest first. */
    private final List<Map<String, Object>> posts;
    private final Map<String, Object> trends;
    private final byte[] png;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile boolean log;

    private StubServer(HttpServer http, boolean encode) throws IOException {
        this.http = http;
        this.encode = encode;
        this.base = "http://localhost:" + http.getAddress().getPort() + "/";
        // The data file writes its own address as {BASE}.
        String text = new String(resource("catalogue.json"), StandardCharsets.UTF_8).replace("{BASE}", base);
        Map<String, Object> data = map(Json.parse(text));
        config = map(data.get("config"));
        trends = map(data.get("trends"));
        posts = new ArrayList<>();
        for (Object post : (List<?>) data.get("posts")) {
            posts.add(map(post));
        }
        // newest first: by date, then by id
        posts.sort((a, b) -> {
            int byDate = str(b.get("date")).compareTo(str(a.get("date")));
            return byDate != 0 ? byDate : Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue());
        });
        png = resource("placeholder.png");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on localhost at port (0 picks a free one); encode encrypts every list, post and trend answer. */
    public static StubServer start(int port, boolean encode) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer server = new StubServer(http, encode);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server: cannot start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Its own address, "http://localhost:PORT/", as the config's "domain" says. */
    public String baseUrl() {
        return base;
    }

    public boolean isEncode() {
        return encode;
    }

    /** The movie requests received so far, each "name=..&email=..&app=..&appName=.." with values decoded. */
    public List<String> movieRequests() {
        return new ArrayList<>(requests);
    }

    /** Base64 of a random 16-byte IV followed by AES/CBC/PKCS5Padding of the UTF-8 text with KEY. */
    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs on its own: args or system properties port=N (default 8080) and encode=true|false. */
    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("port", String.valueOf(DEFAULT_PORT)));
        boolean encode = isOn(System.getProperty("encode", "false"));
        for (String arg : args) {
            String a = arg.startsWith("--") ? arg.substring(2) : arg;
            if (a.startsWith("port=")) {
                port = Integer.parseInt(a.substring(5));
            } else if (a.startsWith("encode=")) {
                encode = isOn(a.substring(7));
            } else if (a.equals("encode")) {
                encode = true;
            } else if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            } else {
                System.err.println("usage: StubServer [port=8080] [encode=true|false]");
                System.exit(2);
            }
        }
        StubServer server = start(port, encode);
        server.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server at " + server.baseUrl() + " (encode " + (encode ? "on" : "off") + "), "
                + server.posts.size() + " posts; config: PUT " + server.baseUrl() + "config. Ctrl-C stops it.");
    }

    private static boolean isOn(String value) {
        return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("on")
                || value.equalsIgnoreCase("yes");
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            // form fields of the body, then the query (which wins)
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            form(ex.getRequestURI().getRawQuery(), params);
            if (log) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            }

            String method = params.get("json");
            if (path.contains("/images/")) {
                send(ex, 200, "image/png", png);
            } else if (method == null && path.startsWith("/watch/")) {
                watchPage(ex, path);
            } else if (method == null && (path.equals("/config") || path.endsWith("/config"))) {
                sendText(ex, 200, "text/plain; charset=utf-8", encrypt(Json.write(configJson())));
            } else if (method == null) {
                sendJson(ex, 404, error("Unknown route: use ?json=... or /config"), false);
            } else if (method.equals("movie_request")) {
                requests.add("name=" + get(params, "name") + "&email=" + get(params, "email")
                        + "&app=" + get(params, "app") + "&appName=" + get(params, "appName"));
                Map<String, Object> ok = new LinkedHashMap<>();
                ok.put("status", "ok");
                sendJson(ex, 200, ok, false);
            } else {
                Map<String, Object> answer = answer(method, params);
                if (answer == null) {
                    sendJson(ex, 400, error("Unknown method '" + method + "'"), false);
                } else {
                    sendJson(ex, 200, answer, encode);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error(String.valueOf(e)), false);
        } finally {
            ex.close();
        }
    }

    /** The answer of a list, post or trend method, or null for an unknown one. */
    private Map<String, Object> answer(String method, Map<String, String> p) {
        switch (method) {
            case "get_recent_posts":
                return list(post -> true, p);
            case "get_category_posts": {
                String slug = get(p, "slug").trim();
                return list(post -> categories(post).stream().anyMatch(c -> c.equalsIgnoreCase(slug)), p);
            }
            case "get_search_results": {
                // Matches the search text only as a case-insensitive part of the title, whereas
                // WordPress search also looks in post content.
                String search = get(p, "search").trim().toLowerCase(Locale.ROOT);
                return list(post -> str(post.get("title")).toLowerCase(Locale.ROOT).contains(search), p);
            }
            case "get_posts": {
                String postType = p.get("post_type");
                // With no post_type, every type but episodes is listed, whereas a WordPress query
                // defaults to the post type "post".
                return list(post -> postType == null || str(post.get("type")).equals(postType), p);
            }
            case "get_post":
                return single(p);
            case "get_trends":
                return trendList(p);
            default:
                return null;
        }
    }

    /** One page of the movies and TV shows that match (episodes never list), newest first. */
    private Map<String, Object> list(Predicate<Map<String, Object>> filter, Map<String, String> p) {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (!str(post.get("type")).equals("episodes") && filter.test(post)) {
                matches.add(post);
            }
        }
        int count = number(p, "count", 10);
        if (count <= 0) {
            // Any count of zero or less, not just WordPress's -1, puts every match on one page.
            count = Math.max(1, matches.size()); // -1: everything on one page
        }
        List<Map<String, Object>> shown = page(matches, count, number(p, "page", 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "ok");
        out.put("count", shown.size());
        out.put("count_total", matches.size());
        out.put("pages", (matches.size() + count - 1) / count);
        out.put("posts", shown);
        return out;
    }

    private Map<String, Object> single(Map<String, String> p) {
        String slug = p.get("slug");
        String id = p.containsKey("post_id") ? p.get("post_id") : p.get("id");
        for (Map<String, Object> post : posts) {
            if ((slug != null && slug.equals(post.get("slug"))) || (id != null && id.equals(str(post.get("id"))))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("status", "ok");
                out.put("post", post);
                return out;
            }
        }
        return error("Not found.");
    }

    private Map<String, Object> trendList(Map<String, String> p) {
        String source = get(p, "source");
        List<Map<String, Object>> all = new ArrayList<>();
        Object entries = trends.get(source);
        if (entries instanceof List) {
            for (Object entry : (List<?>) entries) {
                all.add(map(entry));
            }
        }
        int limit = number(p, "limit", 15);
        if (limit <= 0) {
            limit = Math.max(1, all.size());
        }
        List<Map<String, Object>> shown = page(all, limit, number(p, "page", 1));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "ok");
        out.put("source", source);
        out.put("pages", (all.size() + limit - 1) / limit);
        out.put("count", shown.size());
        out.put("count_total", all.size());
        out.put("data", shown);
        return out;
    }

    /** The config: its own address and encode setting, then the catalogue's config values. */
    private Map<String, Object> configJson() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("domain", base);
        out.put("encode", encode ? "1" : "0");
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            if (!entry.getKey().equals("domain") && !entry.getKey().equals("encode")) {
                out.put(entry.getKey(), entry.getValue());
            }
        }
        return out;
    }

    /** The page a server link of a post points at: /watch/SLUG/N. */
    private void watchPage(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String slug = parts.length > 2 ? parts[2] : "";
        String server = parts.length > 3 ? parts[3] : "1";
        for (Map<String, Object> post : posts) {
            if (slug.equals(post.get("slug"))) {
                String title = str(post.get("title")).replace("&", "&amp;").replace("<", "&lt;");
                sendText(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>Server " + server.replace("<", "&lt;")
                        + " of the stand-in: the video would play here.</p></body></html>");
                return;
            }
        }
        sendText(ex, 404, "text/plain; charset=utf-8", "No such video");
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, int size, int page) {
        int from = (Math.max(1, page) - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<String> categories(Map<String, Object> post) {
        List<String> out = new ArrayList<>();
        Object cats = post.get("categories");
        if (cats instanceof List) {
            for (Object c : (List<?>) cats) {
                out.add(str(c));
            }
        }
        return out;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "error");
        out.put("error", message);
        return out;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep it as sent
        }
    }

    private static String get(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource server/" + name);
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int code, Map<String, Object> answer, boolean encrypted) throws IOException {
        String json = Json.write(answer);
        if (encrypted) {
            sendText(ex, code, "text/plain; charset=utf-8", encrypt(json));
        } else {
            sendText(ex, code, "application/json; charset=utf-8", json);
        }
    }

    private static void sendText(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
