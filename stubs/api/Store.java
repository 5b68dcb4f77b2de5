// A stand-in for the app's API server, for running and testing here: its seed data (stubs/api/data.json)
// and the in-memory state it changes (sessions, users, codes, orders, comments, bookmarks, tickets).
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

final class Store {

    // ---- records, named as in data.json ----
    static final class Med {
        int id, type, author, narrator, translator, pubA, pubT, genre, cat, lang, price, fake, dur, ch, pair, full, votes;
        float usd;
        double score;
        long ts;
        boolean demo, sub, hard;
        String title, en, about, isbn, toast;
        @SerializedName("abstract") String summary;
        List<Integer> labels = new ArrayList<>(), children = new ArrayList<>();
    }

    static final class Label { int id; String title; }

    static final class Version { int code, min_code; String name, url; }

    static final class Section {
        int id, w, h;
        boolean sub;
        String name, view, link, text;
        List<Integer> media;
        Map<String, String> query;
    }

    static final class Lib { int id; String name, view, what; }

    static final class Plan { int id, days, price; String title, description; }

    static final class Product { int id, price; String sku; }

    static final class Discount { String code; int percent, media; }

    static final class GiftCard { String code; int media; int usedBy; }

    static final class Faq { int id; String title, message; }

    static final class User {
        int id, gender, credit;
        long birthDate, subUntil;
        String name, mobile, pass, email, refcode;
        Set<Integer> bought = new LinkedHashSet<>(), favorites = new LinkedHashSet<>();
        Map<Integer, Integer> rates = new HashMap<>();
        List<Mark> marks = new ArrayList<>(), emarks = new ArrayList<>();
        Set<String> usedDiscounts = new HashSet<>(), seenSessions = new HashSet<>();
        Set<Integer> heardChapters = new HashSet<>();
        long listenSec, appSec, longestSec;
    }

    static final class Comment {
        int id, media, user, parent, rating, likes, dislikes, status = 2;
        long ts;
        String title, message;
        Set<Integer> likedBy = new HashSet<>(), dislikedBy = new HashSet<>();
    }

    /** An audio bookmark (sec) or an e-book highlight/bookmark (start, end, colorNum, type). */
    static final class Mark { int id, media, chapter, sec, start, end, colorNum; long ts; String type, comment; }

    /** kind: media, gift, sub, credit, postal. A pending order waits for its payment link. */
    static final class Order {
        int id, user, media, plan, amount, price;
        long ts;
        boolean paid;
        String kind, mobile, discount, currency = "IRT", address;
    }

    static final class Session {
        String token, uniqueId, device, fcm;
        int user, lang = 1, currency = 1;
        String codeMobile, verifiedMobile, newMobile;
    }

    static final class Ticket { int id, user, category; long ts; String message; }

    static final class Subscription { Map<String, Integer> banner; List<Plan> plans = new ArrayList<>(); }

    static final class Data {
        Version version;
        String about;
        Map<String, Map<String, String>> lookups;
        List<Label> labels;
        List<Med> media;
        List<String> sampleText;
        List<Section> sections;
        List<Lib> library;
        Subscription subscription;
        List<Product> iap;
        List<Discount> discounts;
        List<GiftCard> giftCards;
        List<Faq> faq, ticketCategories;
        List<User> users;
        List<Comment> comments;
        List<String> labelKeys;
        Map<String, Map<String, String>> labelText;
    }

    // ---- state ----
    final Data d;
    final Map<Integer, Med> media = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> deviceTokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> codesSent = new HashMap<>();
    final Map<String, List<Integer>> pendingGifts = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Ticket> tickets = new ArrayList<>();
    final Set<String> usedPurchaseTokens = new HashSet<>();
    final Random random = new Random();
    private int nextId = 1000;

    Store(Path dataFile, String base) throws IOException {
        String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{base}", base);
        d = new Gson().fromJson(json, Data.class);
        for (Med m : d.media) media.put(m.id, m);
        for (User u : d.users) if (u.refcode == null) u.refcode = "R" + (7000 + u.id * 13);
    }

    int newId() { return ++nextId; }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String digits(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') b.append(c);
            else if (c >= '\u06F0' && c <= '\u06F9') b.append((char) ('0' + c - '\u06F0')); // Persian digits
            else if (c >= '\u0660' && c <= '\u0669') b.append((char) ('0' + c - '\u0660')); // Arabic digits
        }
        return b.toString();
    }

    User userById(int id) {
        for (User u : d.users) if (u.id == id) return u;
        return null;
    }

    User userByMobile(String mobile) {
        String m = digits(mobile);
        for (User u : d.users) if (!m.isEmpty() && m.equals(digits(u.mobile))) return u;
        return null;
    }

    User userByRef(String ref) {
        for (User u : d.users) if (ref.equalsIgnoreCase(u.refcode)) return u;
        return null;
    }

    Session session(String token) {
        return sessions.computeIfAbsent(token, t -> { Session s = new Session(); s.token = t; return s; });
    }

    /** Makes a 5-digit code for the phone and "sends" it (kept until used or replaced). */
    String sendCode(String mobile) {
        String m = digits(mobile), code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(m, code);
        codesSent.merge(m, 1, Integer::sum);
        return code;
    }

    boolean checkCode(String mobile, String code) {
        String c = codes.get(digits(mobile));
        return c != null && c.equals(digits(code));
    }

    Order order(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    Comment comment(int id) {
        for (Comment c : d.comments) if (c.id == id) return c;
        return null;
    }

    // ---- ownership and access ----
    boolean owns(User u, Med m) {
        if (u == null || m == null) return false;
        if (u.bought.contains(m.id)) return true;
        for (int b : u.bought) { Med bm = media.get(b); if (bm != null && bm.children.contains(m.id)) return true; }
        if (!m.children.isEmpty()) { for (int c : m.children) if (!u.bought.contains(c)) return false; return true; }
        return false;
    }

    boolean subscribed(User u) { return u != null && u.subUntil > now(); }

    boolean canPlay(User u, Med m) { return m.price == 0 || owns(u, m) || (m.sub && subscribed(u)); }

    /** Gives the media to the user, or keeps it for that phone until it signs up. */
    void grant(String mobile, User u, int mediaId) {
        if (u != null) u.bought.add(mediaId);
        else pendingGifts.computeIfAbsent(digits(mobile), k -> new ArrayList<>()).add(mediaId);
    }

    double score(Med m) {
        double sum = m.score * m.votes; int n = m.votes;
        for (User u : d.users) { Integer r = u.rates.get(m.id); if (r != null) { sum += r; n++; } }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    int votes(Med m) {
        int n = m.votes;
        for (User u : d.users) if (u.rates.containsKey(m.id)) n++;
        return n;
    }

    /** Marks the order paid and hands over what it bought. */
    boolean pay(Order o) {
        if (o == null || o.paid) return false;
        o.paid = true;
        o.ts = now();
        User u = userById(o.user);
        switch (o.kind) {
            case "media": grant(null, u, o.media); break;
            case "gift": grant(o.mobile, userByMobile(o.mobile), o.media); break;
            case "credit": if (u != null) u.credit += o.amount; break;
            case "sub": for (Plan p : d.subscription.plans) if (p.id == o.plan && u != null) extend(u, p); break;
            default: break;
        }
        if (u != null && o.discount != null) u.usedDiscounts.add(o.discount.toUpperCase());
        return true;
    }

    void extend(User u, Plan p) { u.subUntil = Math.max(u.subUntil, now()) + p.days * 86400L; }

    static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
