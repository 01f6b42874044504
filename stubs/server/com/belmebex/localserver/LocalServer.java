/*
 * Local replacement for the app's back-end servers (they can't be reached from here). One HTTPS
 * server on this machine answers for every host the app names (stubs/server/hosts points them at
 * 127.0.0.1); its state is in memory, seeded from stubs/server/seed.json, and it does the real work:
 * stores what is posted and answers lists, searches and look-ups from that state.
 */
package com.belmebex.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer {

    static final Gson GSON = new Gson();

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Path seedFile;
    private HttpsServer server;
    volatile State state;

    public LocalServer(Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        SessionRoutes.register(this);
        PickupRoutes.register(this);
        PickupV3Routes.register(this);
        CustomerRoutes.register(this);
        WalkaroundV3Routes.register(this);
        WalkaroundRoutes.register(this);
        ShellRoutes.register(this);
        AppointmentRoutes.register(this);
        MessagingRoutes.register(this);
    }

    /** Forgets everything posted since the start: the state is the seed again. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            state = new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A list of the state ("pushTokens": the push token per session), as JSON: what the app stored. */
    public synchronized String stateJson(String name) {
        return GSON.toJson("pushTokens".equals(name) ? state.pushTokens : state.list(name));
    }

    /** Adds an endpoint; the path pattern is matched against the whole path, with "//" folded to "/". */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    public void start(String address, int port, Path keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastReply = System.currentTimeMillis();

    /** How long no request has been in hand (0 while one is): tests wait for the app's calls to settle. */
    public long quietMillis() {
        return active.get() > 0 ? 0 : System.currentTimeMillis() - lastReply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        active.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastReply = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = Reply.status(404, "no such endpoint: " + request.method + " " + request.path);
            for (Route route : routes) {
                Matcher m = route.path.matcher(request.path);
                if (route.method.equals(request.method) && m.matches()) {
                    request.match = m;
                    synchronized (this) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
            if (reply.status == 404) {
                System.err.println("[localserver] 404 " + request.method + " " + exchange.getRequestURI());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An incoming call: path (with "//" folded), query and form fields, cookies, body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> cookies = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        Matcher match;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // The raw target: a path that starts with "//" would otherwise be read as a host.
            path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
            query = parseForm(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body = out.toByteArray();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            form = contentType.startsWith("multipart/") || contentType.contains("json")
                    ? new HashMap<>() : parseForm(text());
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    // Version-1 cookies (RFC 2965) come with $Version/$Path/$Domain and quoted values.
                    if (kv[0].startsWith("$")) {
                        continue;
                    }
                    // A bare value (no name) is taken as the session id, as some callers send it.
                    cookies.put(kv.length == 2 ? kv[0] : "kid", (kv.length == 2 ? kv[1] : kv[0]).replaceAll("^\"|\"$", ""));
                }
            }
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            return JsonParser.parseString(text());
        }

        /** The n-th group of the route's path pattern. */
        public String group(int n) {
            return URLDecoder.decode(match.group(n), StandardCharsets.UTF_8);
        }

        private static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return map;
        }
    }

    /** An answer: status, content type, body and extra headers. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final List<Map.Entry<String, String>> headers = new ArrayList<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status, String message) {
            return text(status, message);
        }

        public Reply header(String name, String value) {
            headers.add(Map.entry(name, value));
            return this;
        }
    }

    /** Runs the server until killed: java ... com.belmebex.localserver.LocalServer [seed.json keystore.p12] */
    public static void main(String[] args) throws Exception {
        LocalServer server = new LocalServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.json"));
        server.start("127.0.0.1", 443, Paths.get(args.length > 1 ? args[1] : "target/localserver/server.p12"), "changeit".toCharArray());
        System.out.println("local server on https://127.0.0.1:443");
    }
}
