// A stand-in for the app's API server, for running and testing here. It listens on 127.0.0.1 at the port of
// api_url in src/main/res/values/settings.xml, answers the endpoints of network/api/ApiService.java as
// {code, msg, data} with data AES-encrypted the way app/player/CryptoUtils.decryptAes reads it (key api_key,
// or md5(api_key + token) when the request carries a token), and serves the chapter files, pictures and the
// payment links its replies point at. State lives in memory, seeded from stubs/api/data.json.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubApiServer {

    public static final String DEFAULT_SETTINGS = "src/main/res/values/settings.xml";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final String base, key;
    private final int port;
    private final Map<String, Integer> calls = new HashMap<>();

    private StubApiServer(String url, String key, Path data) throws IOException {
        URI uri = URI.create(url);
        this.port = uri.getPort() == -1 ? 80 : uri.getPort();
        this.base = "http://127.0.0.1:" + port + (uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/");
        this.key = key;
        this.store = new Store(data, base);
        this.api = new Api(store, base, key);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext(uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath(), this::handle);
        http.start();
    }

    /** Starts the server with the url and key of the settings file (null = src/main/res/values/settings.xml). */
    public static StubApiServer start(String settingsPath) {
        try {
            Path settings = Paths.get(settingsPath == null ? DEFAULT_SETTINGS : settingsPath).toAbsolutePath();
            String xml = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
            return new StubApiServer(setting(xml, "api_url"), setting(xml, "api_key"), findData(settings));
        } catch (IOException e) {
            throw new IllegalStateException("stub API server: " + e.getMessage(), e);
        }
    }

    public static StubApiServer start() { return start(null); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubApiServer s = start(args.length > 0 ? args[0] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub API server on " + s.baseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string\\s+name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("stub API server: no " + name + " in settings");
        return m.group(1).trim();
    }

    /** stubs/api/data.json: -Dstubapi.data, else below the working dir or a folder above the settings file. */
    static Path findData(Path settings) throws IOException {
        String prop = System.getProperty("stubapi.data");
        if (prop != null) return Paths.get(prop);
        Path rel = Paths.get("stubs", "api", "data.json");
        if (Files.exists(rel)) return rel;
        for (Path d = settings.getParent(); d != null; d = d.getParent()) if (Files.exists(d.resolve(rel))) return d.resolve(rel);
        throw new IOException("stubs/api/data.json not found");
    }

    // ---------------- HTTP ----------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()).replaceAll("^/+|/+$", "");
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("GET")) { get(ex, path, p); return; }
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            List<Integer> ids = new ArrayList<>();
            StringBuilder route = new StringBuilder();
            for (String seg : path.split("/")) {
                if (route.length() > 0) route.append('/');
                if (seg.matches("\\d{1,9}")) { ids.add(Integer.parseInt(seg)); route.append("{}"); } else route.append(seg);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            Api.Reply r;
            synchronized (store) {
                calls.merge(path.replaceAll("/\\d+", "/{}"), 1, Integer::sum);
                r = api.call(ex.getRequestMethod(), route.toString(), ids, token, p);
            }
            boolean plainKey = token == null || token.equals("missing") || path.endsWith("token/new");
            String data = r.data == null ? null : encrypt(plainKey ? key : Store.md5(key + token), GSON.toJson(r.data));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", r.code);
            body.put("msg", r.msg);
            body.put("data", data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] seg = path.split("/");
        if (seg[0].equals("file") && seg.length == 2 && seg[1].matches("\\d+\\.wav")) {
            int id = Integer.parseInt(seg[1].replace(".wav", ""));
            long exp = q.get("exp") == null ? 0 : Long.parseLong(q.get("exp"));
            if (exp < Store.now() || !api.sign(id, exp).equals(q.get("sig"))) { send(ex, 403, "text/plain", "link expired or not signed".getBytes()); return; }
            sendRange(ex, wav(id));
        } else if (seg[0].equals("img") && seg.length == 3) {
            send(ex, 200, "image/png", png(seg[1] + seg[2], Api.num(q.get("w"), 300), Api.num(q.get("h"), 300)));
        } else if (seg[0].equals("pay") && seg.length == 2) {
            boolean done;
            synchronized (store) { done = store.pay(store.order(Api.num(seg[1], 0))); }
            page(ex, done ? "Payment done" : "Nothing to pay", done ? "The payment went through. Go back to the app." : "This link was already paid or is unknown.");
        } else if (seg[0].equals("page")) {
            page(ex, "Selsavio", "Page " + path.substring(4) + " of the local stand-in server.");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static void sendRange(HttpExchange ex, byte[] all) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m == null || !m.matches() || m.group(1).isEmpty()) { send(ex, 200, "audio/wav", all); return; }
        int from = Integer.parseInt(m.group(1)), to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(m.group(2)));
        if (from >= all.length) { ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length); send(ex, 416, "text/plain", new byte[0]); return; }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        send(ex, 206, "audio/wav", Arrays.copyOfRange(all, from, to + 1));
    }

    private static void page(HttpExchange ex, String title, String text) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---------------- payloads ----------------
    /** Base64 of {"iv": 16 characters, "value": Base64(AES/CBC/PKCS5 ciphertext)}; a 16 or 32 character key. */
    static String encrypt(String key, String json) {
        try {
            String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder iv = new StringBuilder();
            for (int i = 0; i < 16; i++) iv.append(abc.charAt(RANDOM.nextInt(abc.length())));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.toString().getBytes(StandardCharsets.UTF_8)));
            String value = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            Map<String, String> env = new LinkedHashMap<>();
            env.put("iv", iv.toString());
            env.put("value", value);
            return Base64.getEncoder().encodeToString(GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt, done as CryptoUtils.decryptAes does it; for tests. */
    public static String decrypt(String key, String data) {
        try {
            Map<?, ?> env = GSON.fromJson(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8), Map.class);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(((String) env.get("iv")).getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode((String) env.get("value"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final int RATE = 8000, SECONDS = 3;

    static int wavSize(int chapterId) { return 44 + RATE * SECONDS + RATE / 2; }

    /** A short 8-bit mono tone of 3.5 s (a real chapter seldom ends on a whole second), its pitch picked by the chapter id. */
    static byte[] wav(int chapterId) {
        int n = RATE * SECONDS + RATE / 2;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        double hz = 220 + (chapterId % 12) * 40;
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / RATE));
        return b;
    }

    /** A plain picture: a colour picked by the name, with a lighter band. */
    static byte[] png(String name, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 1200));
        h = Math.max(1, Math.min(h, 1200));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.75f);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        g.fillRect(0, h * 2 / 3, w, h / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------- for tests ----------------
    public int port() { return port; }

    public String baseUrl() { return base; }

    public String key() { return key; }

    /** The key a reply to this token is encrypted with. */
    public String keyFor(String token) { return token == null || token.equals("missing") ? key : Store.md5(key + token); }

    /** The last SMS code sent to the phone, or null. */
    public String lastCode(String phone) { synchronized (store) { return store.codes.get(Store.digits(phone)); } }

    /** How many codes were sent to the phone. */
    public int codesSent(String phone) { synchronized (store) { return store.codesSent.getOrDefault(Store.digits(phone), 0); } }

    /** How many requests reached a path; numbers in it written as {} (e.g. "media/{}", "auth/login"). */
    public int calls(String path) { synchronized (store) { return calls.getOrDefault(path, 0); } }

    /** Adds a member who can log in at once; returns the user id. */
    public int addUser(String mobile, String pass, String name, int credit) {
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.newId(); u.mobile = Store.digits(mobile); u.pass = pass; u.name = name; u.credit = credit; u.refcode = "R" + (7000 + u.id * 13);
            store.d.users.add(u);
            return u.id;
        }
    }

    /** The member's credit, or -1 when no member has the phone. */
    public int credit(String mobile) { synchronized (store) { Store.User u = store.userByMobile(mobile); return u == null ? -1 : u.credit; } }

    public void setCredit(String mobile, int credit) { synchronized (store) { store.userByMobile(mobile).credit = credit; } }

    public boolean owns(String mobile, int mediaId) { synchronized (store) { return store.owns(store.userByMobile(mobile), store.media.get(mediaId)); } }

    /** Gives the member a media, as a paid order or a gift would. */
    public void grant(String mobile, int mediaId) { synchronized (store) { store.grant(mobile, store.userByMobile(mobile), mediaId); } }

    public boolean isFavorite(String mobile, int mediaId) { synchronized (store) { Store.User u = store.userByMobile(mobile); return u != null && u.favorites.contains(mediaId); } }


    public void setSubscription(String mobile, int days) { synchronized (store) { store.userByMobile(mobile).subUntil = Store.now() + days * 86400L; } }

    /** The id of the newest order (0 if none); pay(id) does what opening its payment link does. */
    public int lastOrderId() { synchronized (store) { return store.orders.isEmpty() ? 0 : store.orders.get(store.orders.size() - 1).id; } }

    /** The app version the server offers (code) and the lowest one it still serves (minCode). */
    public void setVersion(int code, int minCode) { synchronized (store) { store.d.version.code = code; store.d.version.min_code = minCode; } }

    public boolean pay(int orderId) { synchronized (store) { return store.pay(store.order(orderId)); } }

    /** Publishes a comment or reply so that other members see it too. */
    public boolean approveComment(int id) { synchronized (store) { Store.Comment c = store.comment(id); if (c != null) c.status = 2; return c != null; } }

    /** Adds a published comment by a member on a media, as if written and approved earlier (a test's setup). */
    public int addComment(String mobile, int mediaId, String title, String message) {
        synchronized (store) {
            Store.Comment c = new Store.Comment();
            c.id = store.newId(); c.media = mediaId; c.user = store.userByMobile(mobile).id; c.title = title; c.message = message; c.ts = Store.now() - 86400 + c.id;
            store.d.comments.add(c);
            return c.id;
        }
    }

    /** The changing state (sessions, users, orders, comments, tickets, pending gifts) as JSON. */
    public String state() {
        synchronized (store) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sessions", store.sessions.values());
            m.put("users", store.d.users);
            m.put("orders", store.orders);
            m.put("comments", store.d.comments);
            m.put("tickets", store.tickets);
            m.put("giftCards", store.d.giftCards);
            m.put("pendingGifts", store.pendingGifts);
            return GSON.toJson(m);
        }
    }
}
