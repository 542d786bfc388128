/*
 * Stand-in for the training platform's server, which can't be had here: a small in-memory HTTP
 * server (the JDK's com.sun.net.httpserver) on 127.0.0.1. Each area registers the endpoints that
 * its jobs call (CoreApi, LoginApi, ...); answers are computed from the request and what the
 * Store holds. Started by the tests and by the start command, on a port given to it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
    public static final Gson GSON = new Gson();

    /** Answers one request: returns the JSON to send, or throws ApiError. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: HTTP status and the envelope's resultCode and message. */
    public static class ApiError extends RuntimeException {
        public final int status;
        public final int resultCode;

        public ApiError(int status, int resultCode, String message) {
            super(message);
            this.status = status;
            this.resultCode = resultCode;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            // "/project/{id}/courses" -> named groups for each {name}
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString());
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    /** The same endpoints over TLS, for the meeting host's https calls. */
    private HttpsServer https;

    public PlatformServer() {
        CoreApi.register(this);
        LoginApi.register(this);
        MineApi.register(this);
        ProjectApi.register(this);
        ActivitiesApi.register(this);
        OpenLessonsApi.register(this);
        LiveApi.register(this);
        MeetingApi.register(this);
        ObsApi.register(this);
    }

    /** Adds a route; method "*" answers any method. Paths are matched whole, after any prefix. */
    public PlatformServer route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
        return this;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer s = new PlatformServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        s.https.createContext("/", s::serve);
        s.https.setExecutor(Executors.newFixedThreadPool(2));
        s.https.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app's hosts are pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The port of the https listener. */
    public int securePort() {
        return https.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Req req = new Req(ex, store);
            body = null;
            Route found = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (m.matches() && (r.method.equals("*") || r.method.equalsIgnoreCase(req.method))) {
                    found = r;
                    matcher = m;
                    break;
                }
            }
            if (found == null) {
                // printed so that a run shows what a screen still asks for and nothing answers
                System.out.println("platform server: no endpoint for " + req.method + " " + req.path);
                throw new ApiError(404, 404, "no such endpoint: " + req.method + " " + req.path);
            }
            for (int i = 0; i < found.names.size(); i++) {
                req.pathParams.put(found.names.get(i), matcher.group(i + 1));
            }
            body = found.handler.handle(req);
        } catch (ApiError e) {
            status = e.status;
            body = Json.error(e.resultCode, e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = Json.error(500, String.valueOf(e));
        }
        // a byte array is a PNG picture (verification images); anything else is JSON
        byte[] out = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** One request: method, path (prefixes kept), query and form or JSON body, headers, token. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (an uploaded object's bytes). */
        public final byte[] bytes;
        public JsonElement json;
        private final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            bytes = ex.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = headers.getOrDefault("content-type", "");
            if (type.contains("json") || body.startsWith("{") || body.startsWith("[")) {
                try {
                    json = GSON.fromJson(body, JsonElement.class);
                    if (json != null && json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (type.contains("form-urlencoded")) {
                parseForm(body);
            } else if (type.contains("multipart")) {
                // multipart: the simple text parts are read as parameters
                Matcher m = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(body);
                while (m.find()) {
                    params.putIfAbsent(m.group(1), m.group(2));
                }
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String v = pathParams.get(name);
            return v != null ? v : params.get(name);
        }

        public String param(String name, String fallback) {
            String v = param(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The required parameter, or a 400 answer naming it. */
        public String require(String name) {
            return require(name, "缺少参数：" + name);
        }

        /** The required parameter, or a 400 answer with this refusal (a field the user fills in, in the user's words). */
        public String require(String name, String refusal) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(400, 400, refusal);
            }
            return v;
        }

        /** The token the app sends ("u-token", "token", "Authorization" or, to the XuanXue hosts, "X-Grt-UserToken" header). */
        public String token() {
            for (String h : new String[] {"u-token", "token", "authorization", "x-token", "x-grt-usertoken"}) {
                String v = headers.get(h);
                if (v != null && !v.isEmpty()) {
                    return v.startsWith("Bearer ") ? v.substring(7) : v;
                }
            }
            return param("token");
        }

        /** The account that the request's token belongs to, or a 401 answer. */
        public Store.Account user() {
            Store.Account a = store.accountForToken(token());
            if (a == null) {
                throw new ApiError(401, 401, "请先登录");
            }
            return a;
        }
    }

    /** Envelope helpers: {"resultCode":0,"success":true,"message":"","data":...} (app.api.ApiResponse); an empty message lets the app show its own text. */
    public static final class Json {
        private Json() {
        }

        public static JsonObject ok(Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", 0);
            o.addProperty("code", 0);
            o.addProperty("success", true);
            o.addProperty("message", "");
            o.add("data", GSON.toJsonTree(data));
            return o;
        }

        public static JsonObject error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", code);
            o.addProperty("code", code);
            o.addProperty("success", false);
            o.addProperty("message", message);
            return o;
        }

        /** One page of a list, as pageNum/pageSize ask (1-based). */
        public static <T> Map<String, Object> page(List<T> all, int pageNum, int pageSize) {
            int from = Math.max(0, (pageNum - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", from < to ? all.subList(from, to) : new ArrayList<T>());
            m.put("total", all.size());
            m.put("pageNum", pageNum);
            m.put("pageSize", pageSize);
            m.put("pages", (all.size() + pageSize - 1) / pageSize);
            return m;
        }
    }

    /** Runs the server until the process ends: java server.PlatformServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("platform.port", 0);
        PlatformServer s = start(port);
        System.out.println("platform server on " + s.baseUrl());
    }
}
