// Replaces the app's backend for running here: a stand-in, not the real service. An in-memory
// server on 127.0.0.1 (JDK HttpServer + Gson) that does the work of each request from its own
// state. This file: HTTP plumbing, routing, the envelope, the session cookie, the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP plumbing: routing of {@code /api/<path>} (or {@code /<path>}) to the route groups, the
 * {@code {rtnCode, rtnMsg, data}} envelope, the session cookie, and the OSS object store next to it.
 */
public final class StubServer {

    /** One endpoint: reads the request, changes the store, returns the {@code data} object. */
    interface Route {
        JsonObject handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** -Dstub.log=false silences the one line per API request (verification codes are still printed). */
    private static final boolean LOG_REQUESTS = !"false".equals(System.getProperty("stub.log"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final OssStore oss = new OssStore();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        AccountRoutes.register(routes, store);
        CircleRoutes.register(routes, store);
        PostRoutes.register(routes, store);
        MessageRoutes.register(routes, store);
        WalletRoutes.register(routes, store);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.store.seed(s.ossBaseUrl(), s.oss);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The app's Retrofit base URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The endpoint to give the app's OSS client. */
    public String ossBaseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The verification code last sent to a phone number (as printed to the log), or null. */
    public String verifyCode(String phone) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Every request received so far, as "METHOD /path" lines, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The bytes stored by an OSS upload, or null. */
    public byte[] ossObject(String bucket, String key) {
        OssStore.Obj o = oss.get(bucket, key);
        return o == null ? null : o.bytes;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server: " + s.baseUrl() + "  (OSS endpoint " + s.ossBaseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().trim();
            synchronized (requests) {
                requests.add(method + " " + path);
            }
            String bucket = OssStore.virtualHostBucket(ex.getRequestHeaders().getFirst("Host"));
            if (bucket != null) {
                oss.handle(ex, bucket, path.replaceFirst("^/+", ""));
                return;
            }
            String api = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            while (api.endsWith("/")) {
                api = api.substring(0, api.length() - 1);
            }
            Route route = routes.get(api.trim());
            boolean isApi = route != null || path.startsWith("/api/");
            if (!isApi || !(method.equals("GET") || method.equals("POST"))) {
                oss.handlePathStyle(ex, path);
                return;
            }
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在: " + api, new JsonObject()));
                return;
            }
            Req r = new Req(ex, store, api);
            JsonObject out;
            synchronized (store) {
                try {
                    JsonObject data = route.handle(r);
                    out = envelope(0, r.msg, data == null ? new JsonObject() : data);
                } catch (ApiException e) {
                    out = envelope(e.code, e.getMessage(), new JsonObject());
                }
            }
            if (LOG_REQUESTS) {
                System.out.println("[stub] " + method + " /api/" + api + " -> " + out.get("rtnCode"));
            }
            send(ex, 200, out);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, envelope(-1, "服务器内部错误", new JsonObject()));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtnCode", code);
        o.addProperty("rtnMsg", msg);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- request and errors

    /** An answer with a non-zero rtnCode. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static ApiException fail(String msg) {
        return new ApiException(1, msg);
    }

    static ApiException notFound(String what) {
        return new ApiException(2, what + "不存在");
    }

    static ApiException denied() {
        return new ApiException(3, "没有权限");
    }

    /** One API request: query and form parameters, JSON body, the token cookie. */
    static final class Req {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final JsonObject body;
        final String token;
        final Store store;
        String msg = "成功";

        Req(HttpExchange ex, Store store, String path) throws IOException {
            this.store = store;
            this.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            JsonObject json = null;
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(text, params);
            } else if (text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    json = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (JsonParseException e) {
                    json = null; // a malformed body counts as empty; the route reports what is missing
                }
            }
            body = json == null ? new JsonObject() : json;
            String tok = null;
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    for (String part : header.split(";")) {
                        String p = part.trim();
                        int eq = p.indexOf('=');
                        if (eq < 0 && !p.isEmpty() && tok == null) {
                            tok = p; // a bare value is taken as the token
                        } else if (eq > 0 && p.substring(0, eq).trim().equals("token")) {
                            tok = p.substring(eq + 1).trim();
                        }
                    }
                }
            }
            token = tok;
        }

        static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The logged-in user, or null. */
        Store.User viewer() {
            Long id = token == null ? null : store.tokens.get(token);
            return id == null ? null : store.users.get(id);
        }

        /** The logged-in user; without one the app's RetrofitManager re-logs in on -100. */
        Store.User user() {
            Store.User u = viewer();
            if (u == null) {
                throw new ApiException(-100, "登录已过期，请重新登录");
            }
            return u;
        }

        /** The logged-in user, who must have a phone number bound (-10 sends the app to bind one). */
        Store.User phoneUser() {
            Store.User u = user();
            if (u.phone.isEmpty()) {
                throw new ApiException(-10, "请先绑定手机号");
            }
            return u;
        }

        /** A query or form parameter, else a top-level field of the JSON body, else null. */
        String str(String k) {
            String v = params.get(k);
            if (v == null && body.has(k) && body.get(k).isJsonPrimitive()) {
                v = body.get(k).getAsString();
            }
            return v;
        }

        String str(String k, String def) {
            String v = str(k);
            return v == null ? def : v;
        }

        String req(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) {
                throw fail("缺少参数 " + k);
            }
            return v.trim();
        }

        long lng(String k, long def) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw fail("参数格式错误 " + k);
            }
        }

        long reqLong(String k) {
            req(k);
            return lng(k, 0);
        }

        int num(String k, int def) {
            return (int) lng(k, def);
        }

        int page() {
            return num("page", 1);
        }

        int count(int def) {
            int c = num("count", def);
            return c <= 0 ? def : Math.min(c, 100);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], el(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(x == null ? null : el(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }
}
