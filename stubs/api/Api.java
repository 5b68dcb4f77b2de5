// A stand-in for the app's API server, for running and testing here: the endpoints of
// network/api/ApiService.java, each computed from the request and the state in Store.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Pattern;

import stubs.api.Store.*;

/**
 * Each request is routed by method and route to a handler that reads and changes the shared Store,
 * and the result is wrapped in a Reply whose code 1 means success. call serves token creation
 * first, then the routes open to guests, and answers code 3 to guests on every route after that.
 * Sign-up depends on session fields set earlier: validate copies codeMobile into verifiedMobile,
 * and signUp refuses to run until that is set. Catalogue answers are maps paged by page(), with
 * links built on base and chapter files signed with key. settle completes free or credit-covered
 * purchases at once; otherwise it stores the order unpaid and returns a pay link.
 */
final class Api {

    /** What the server answers: code 1 = done (data may be null), higher codes are errors with msg. */
    static final class Reply {
        final int code; final String msg; final Object data;
        Reply(int code, String msg, Object data) { this.code = code; this.msg = msg; this.data = data; }
    }

    static final int PAGE = 10, SHIPPING = 15000, REFERRAL_BONUS = 10000;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    final Store s;
    final String base, key;

    Api(Store s, String base, String key) { this.s = s; this.base = base; this.key = key; }

    static Reply ok(Object data) { return new Reply(1, "OK", data); }
    static Reply ok(Object data, String msg) { return new Reply(1, msg, data); }
    static Reply err(int code, String msg) { return new Reply(code, msg, null); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int num(String v, int def) {
        try { return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    /**
     * Runs one endpoint. route is the path with numeric segments replaced by {} (their values in ids);
     * p holds the form fields. Endpoints that need a member answer code 3 to a guest.
     */
    Reply call(String method, String route, List<Integer> ids, String token, Map<String, String> p) {
        int id = ids.isEmpty() ? 0 : ids.get(0);
        if (route.equals("auth/token/new")) return newToken(p);
        // without a token (before auth/token/new answered) a request is served as a passing guest
        Session ses = token == null || token.equals("missing") ? new Session() : s.session(token);
        User u = s.userById(ses.user);
        switch (method + " " + route) {
            case "POST auth/token/cloud": ses.fcm = p.get("tokenCloud"); return ok(null);
            case "POST auth/check/register": return register(ses, p.get("mobile"));
            case "POST auth/validation/new": return newCode(ses, p.get("mobile"));
            case "POST auth/validate": return validate(ses, p.get("code"));
            case "POST auth/register": return signUp(ses, p);
            case "POST auth/login": return login(ses, p.get("mobile"), p.get("pass"));
            case "POST auth/forget": return forget(ses, p.get("mobile"));
            case "POST auth/forget/new-pass": return newPass(p.get("mobile"), p.get("code"), p.get("pass"));
            case "POST translator/label": ses.lang = num(p.get("langId"), 1); ses.currency = num(p.get("currency"), 1); return ok(labels(ses.lang));
            case "POST v2/initial-data": ses.lang = num(p.get("langId"), ses.lang); ses.currency = num(p.get("currency"), ses.currency); return ok(initData(u));
            case "POST about": return ok(map("value", s.d.about));
            case "POST v2/global/views": { List<Object> l = new ArrayList<>(); for (Section x : s.d.sections) l.add(shopItem(x, u, 1)); return ok(l); }
            // the app counts the pages of a view from 0: page 0 is the one the init data holds
            case "POST v2/global/view/{}": { Section x = section(id); return x == null ? err(4, "No such view") : ok(shopItem(x, u, num(p.get("page"), 0) + 1)); }
            // the app's search lists ask for the next page once they hold 20 results: a search page is 20
            case "POST v2/search": { List<Med> l = search(p, u); int from = (Math.max(num(p.get("page"), 1), 1) - 1) * 20; return ok(medias(from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + 20)), u)); }
            case "POST media/{}": return details(id, u);
            case "POST media/bundle/{}": return bundle(id, u);
            case "POST v2/media/{}/chapters": { Med m = s.media.get(id); return m == null ? err(4, "No such media") : ok(chapters(m, u)); }
            case "POST media/bundle/{}/chapters": { Med m = s.media.get(id); return m == null || m.children.isEmpty() ? err(4, "No such bundle") : ok(chapters(m, u)); }
            case "POST v2/media/{}/similar": { Med m = s.media.get(id); return m == null ? err(4, "No such media") : ok(medias(page(similar(m), num(p.get("page"), 1)), u)); }
            case "POST comments": return ok(comments(num(p.get("mediaId"), 0), 0, u, num(p.get("page"), 1)));
            case "POST comment/{}/replies": return ok(comments(0, id, u, 0));
            case "POST ticket/questions": return ok(faq(s.d.faq));
            case "POST ticket/categories": return ok(faq(s.d.ticketCategories));
            case "POST iap-amount": return ok(s.d.iap);
            case "POST v2/subscription": return ok(subscription(u));
            default: break;
        }
        if (u == null) return err(3, "Please log in first");
        switch (method + " " + route) {
            case "POST auth/logout": ses.user = 0; if (ses.uniqueId != null) s.deviceTokens.remove(ses.uniqueId); return ok(null);
            case "POST auth/user/edit": return editUser(ses, u, p);
            case "POST auth/mobile/verify": return changePhone(ses, u, p.get("code"));
            case "POST settings": return settings(u, p.get("appUsage"), p.get("chapterUsage"));
            case "POST library/views": { List<Object> l = new ArrayList<>(); for (Lib x : s.d.library) l.add(libSection(x, u, 1)); return ok(l); }
            case "POST library/view/{}": {
                for (Lib x : s.d.library) if (x.id == id) return ok(List.of(libSection(x, u, num(p.get("page"), 1))));
                return err(4, "No such view");
            }
            case "POST favorite": { Med m = s.media.get(num(p.get("mediaId"), 0)); if (m == null) return err(4, "No such media"); u.favorites.add(m.id); return ok(null); }
            case "DELETE favorite/{}": return u.favorites.remove(id) ? ok(null) : err(4, "Not in your favourites");
            case "POST media/{}/rating": return rate(u, id, num(p.get("rate"), 0));
            case "POST comment/new": return newComment(u, num(p.get("mediaId"), 0), 0, num(p.get("rating"), 0), p.get("title"), p.get("message"));
            case "POST comment/{}/reply": {
                Comment c = s.comment(id);
                return c == null ? err(4, "No such comment") : newComment(u, c.media, c.id, 0, null, p.get("message"));
            }
            case "POST comment/{}/edit": return editComment(u, id, num(p.get("rating"), -1), p.get("title"), p.get("message"), false);
            case "POST comment/{}/reply/edit": return editComment(u, id, -1, null, p.get("message"), true);
            case "DELETE comment/{}": return deleteComment(u, id);
            case "POST comment/{}/like": return vote(u, id, true);
            case "POST comment/{}/dislike": return vote(u, id, false);
            case "POST bookmarks": return ok(syncMarks(u, u.marks, p.get("bookmarks"), p.get("removeIds"), false));
            case "POST ebookmarks": return ok(syncMarks(u, u.emarks, p.get("ebookmarks"), p.get("removeIds"), true));
            case "POST user-credit/check": return checkCredit(u, num(p.get("mediaId"), 0), p.get("discountCode"));
            case "POST order/{}/check-discount": return discount(u, id, p.get("discountCode"));
            case "POST order/new": return order(ses, u, "media", num(p.get("mediaId"), 0), p.get("discountCode"), null);
            case "POST order/gift": return order(ses, u, "gift", num(p.get("mediaId"), 0), p.get("discountCode"), p.get("mobile"));
            case "POST order/postal/new": return postal(u, num(p.get("mediaId"), 0), p);
            case "POST order/check-gift": {
                Order o = s.order(num(p.get("orderId"), 0));
                return o != null && o.user == u.id && "gift".equals(o.kind) && o.paid ? ok(null, "The gift was delivered") : err(4, "The gift was not paid");
            }
            case "POST gift-card": return giftCard(u, p.get("code"));
            case "POST media/{}/gift-suggestion": return giftSuggestion(u, id, p.get("mobile"));
            case "POST orders": return ok(purchases(u));
            case "POST buy/credit": return incCredit(u, num(p.get("amount"), 0), num(p.get("type"), 1));
            case "POST iap-result-android": return iapResult(u, p);
            case "POST v2/user-credit/check-subscription": { Plan pl = plan(num(p.get("subItemId"), 0)); return pl == null ? err(4, "No such plan") : ok(credit(u, pl.price)); }
            case "POST v2/order/subscription": return buySubscription(ses, u, plan(num(p.get("subItemId"), 0)));
            case "POST ticket/new": return ticket(u, p.get("message"), num(p.get("ticketCategoryId"), 0));
            default: return err(4, "Unknown endpoint " + method + " " + route);
        }
    }

    // ---------------- accounts ----------------
    Reply newToken(Map<String, String> p) {
        String uid = p.get("uniqueId"), token = uid == null ? null : s.deviceTokens.get(uid);
        if (token == null) {
            token = Store.md5(UUID.randomUUID().toString());
            if (uid != null) s.deviceTokens.put(uid, token);
        }
        Session ses = s.session(token);
        ses.uniqueId = uid;
        ses.device = p.get("manufacturer") + " " + p.get("model") + " / " + p.get("storeName") + " " + p.get("versionApp");
        return ok(map("tokenApp", token));
    }

    static boolean validPhone(String m) { return Store.digits(m).length() >= 10; }

    Reply register(Session ses, String mobile) {
        if (!validPhone(mobile)) return err(4, "Invalid phone number");
        if (s.userByMobile(mobile) != null) { ses.codeMobile = Store.digits(mobile); return err(5, "Enter your password"); }
        if (Store.digits(mobile).equals(ses.verifiedMobile)) return err(6, "Fill in the sign-up form");
        ses.codeMobile = Store.digits(mobile);
        s.sendCode(mobile);
        return err(7, "A code was sent by SMS");
    }

    Reply newCode(Session ses, String mobile) {
        if (!validPhone(mobile)) return err(4, "Invalid phone number");
        if (ses.newMobile == null || !ses.newMobile.equals(Store.digits(mobile))) ses.codeMobile = Store.digits(mobile);
        s.sendCode(mobile);
        return ok(null, "A new code was sent");
    }

    Reply validate(Session ses, String code) {
        if (ses.codeMobile == null || !s.checkCode(ses.codeMobile, code)) return err(6, "The code is not right");
        s.codes.remove(ses.codeMobile);
        ses.verifiedMobile = ses.codeMobile;
        return ok(null, "Phone number verified");
    }

    Reply signUp(Session ses, Map<String, String> p) {
        String mobile = ses.verifiedMobile, name = p.get("name"), email = p.get("email"), pass = p.get("pass"), ref = p.get("refCode");
        if (mobile == null) return err(5, "Verify your phone number first");
        if (s.userByMobile(mobile) != null) return err(5, "This phone number already has an account");
        if (blank(name)) return err(5, "Enter your name");
        if (pass == null || pass.length() < 6) return err(5, "The password needs at least 6 characters");
        if (!blank(email) && !EMAIL.matcher(email.trim()).matches()) return err(5, "Invalid email");
        User inviter = blank(ref) ? null : s.userByRef(ref.trim());
        if (!blank(ref) && inviter == null) return err(5, "Unknown referral code");
        User u = new User();
        u.id = s.newId(); u.name = name.trim(); u.email = blank(email) ? null : email.trim(); u.mobile = mobile; u.pass = pass;
        u.refcode = "R" + (7000 + u.id * 13);
        if (inviter != null) { inviter.credit += REFERRAL_BONUS; u.credit += REFERRAL_BONUS; }
        List<Integer> gifts = s.pendingGifts.remove(mobile);
        if (gifts != null) u.bought.addAll(gifts);
        s.d.users.add(u);
        ses.verifiedMobile = null;
        return ok(null, "Welcome");
    }

    Reply login(Session ses, String mobile, String pass) {
        User u = s.userByMobile(mobile);
        if (u == null || pass == null || !pass.equals(u.pass)) return err(4, "Wrong phone number or password");
        ses.user = u.id;
        if (ses.uniqueId != null) s.deviceTokens.put(ses.uniqueId, ses.token);
        return ok(user(u));
    }

    Reply forget(Session ses, String mobile) {
        if (s.userByMobile(mobile) == null) return err(4, "No account has this phone number");
        ses.codeMobile = Store.digits(mobile);
        s.sendCode(mobile);
        return ok(null, "A code was sent by SMS");
    }

    /** Without pass it only checks the code (the code screen); with pass it also sets the password. */
    Reply newPass(String mobile, String code, String pass) {
        User u = s.userByMobile(mobile);
        if (u == null) return err(4, "No account has this phone number");
        if (!s.checkCode(mobile, code)) return err(6, "The code is not right");
        if (blank(pass)) return ok(null, "Code accepted");
        if (pass.length() < 6) return err(6, "The password needs at least 6 characters");
        u.pass = pass;
        s.codes.remove(Store.digits(mobile));
        return ok(null, "Password changed");
    }

    Reply editUser(Session ses, User u, Map<String, String> p) {
        String name = p.get("name"), email = p.get("email"), mobile = p.get("mobile");
        if (blank(name)) return err(4, "Enter your name");
        if (!blank(email) && !EMAIL.matcher(email.trim()).matches()) return err(4, "Invalid email");
        if (!blank(mobile) && !Store.digits(mobile).equals(Store.digits(u.mobile))) {
            if (!validPhone(mobile)) return err(4, "Invalid phone number");
            if (s.userByMobile(mobile) != null) return err(4, "This phone number already has an account");
            ses.newMobile = Store.digits(mobile);
            s.sendCode(mobile);
        }
        u.name = name.trim();
        u.email = blank(email) ? null : email.trim();
        if (p.get("gender") != null) u.gender = num(p.get("gender"), u.gender);
        if (p.get("birthDate") != null) try { u.birthDate = Long.parseLong(p.get("birthDate")); } catch (NumberFormatException ignored) { }
        return ok(user(u), "Profile saved");
    }

    Reply changePhone(Session ses, User u, String code) {
        if (ses.newMobile == null || !s.checkCode(ses.newMobile, code)) return err(6, "The code is not right");
        if (s.userByMobile(ses.newMobile) != null) return err(6, "This phone number already has an account");
        s.codes.remove(ses.newMobile);
        u.mobile = ses.newMobile;
        ses.newMobile = null;
        return ok(null, "Phone number changed");
    }

    Map<String, Object> user(User u) {
        return map("id", u.id, "name", u.name, "active", "1", "email", u.email, "gender", u.gender, "birthDate", u.birthDate,
                "refcode", u.refcode, "mobile", u.mobile, "lastposition", 0, "lastchapter_id", 0, "credit", u.credit);
    }

    /** Takes the completed app and listening sessions (deduplicated) into the user's statistics. */
    Reply settings(User u, String appUsage, String chapterUsage) {
        List<Map<String, Object>> app = parseList(appUsage), heard = parseList(chapterUsage);
        for (Map<String, Object> x : app) {
            long a = lng(x.get("startTS")), b = lng(x.get("stopTS"));
            if (b > a && u.seenSessions.add("a" + a + "-" + b)) u.appSec += b - a;
        }
        for (Map<String, Object> x : heard) {
            long a = lng(x.get("startTS")), b = lng(x.get("stopTS"));
            if (b > a && u.seenSessions.add("c" + a + "-" + b + "-" + lng(x.get("chapterId")))) {
                u.listenSec += b - a;
                u.longestSec = Math.max(u.longestSec, b - a);
                u.heardChapters.add((int) lng(x.get("chapterId")));
            }
        }
        int finished = 0;
        for (Med m : s.media.values()) {
            if (m.type == 2 || m.ch == 0 || !m.children.isEmpty()) continue;
            boolean all = true;
            for (int n = 1; n <= m.ch; n++) all &= u.heardChapters.contains(m.id * 100 + n);
            if (all) finished++;
        }
        List<String> stats = List.of(hm(u.listenSec), String.valueOf(finished), hm(u.longestSec));
        return ok(map("user", user(u), "statistics", stats, "isSubscribed", s.subscribed(u), "appTime", hm(u.appSec)));
    }

    static String hm(long sec) { return (sec / 3600) + ":" + String.format("%02d", sec % 3600 / 60); }

    static long lng(Object o) { return o instanceof Number ? ((Number) o).longValue() : 0; }

    static List<Map<String, Object>> parseList(String json) {
        if (blank(json)) return new ArrayList<>();
        try {
            List<Map<String, Object>> l = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
            return l == null ? new ArrayList<>() : l;
        } catch (RuntimeException e) { return new ArrayList<>(); }
    }

    // ---------------- labels and catalogue views ----------------
    /** One text for every TextKey name (a "1_1" suffix is also sent as "1-1", as LanguageManager reads it). */
    Map<String, String> labels(int lang) {
        String code = lang == 3 ? "en" : lang == 2 ? "ar" : "fa";
        Map<String, String> own = s.d.labelText.getOrDefault(code, Map.of()), en = s.d.labelText.getOrDefault("en", Map.of());
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : s.d.labelKeys) {
            String v = own.get(k);
            if (v == null) v = en.getOrDefault(k, words(k));
            if (own.get(k) == null && lang != 3) v = "[" + code + "] " + v;
            out.put(k, v);
            if (k.matches(".*\\d_\\d")) out.put(k.replaceAll("(\\d)_(\\d)$", "$1-$2"), v);
        }
        return out;
    }

    /** "timerEOC" -> "Timer EOC", "goalComment1_1" -> "Goal comment 1 1". */
    static String words(String key) {
        String w = key.replaceAll("([a-z])([A-Z])", "$1 $2").replaceAll("([a-zA-Z])(\\d)", "$1 $2").replace('_', ' ');
        StringBuilder b = new StringBuilder();
        for (String part : w.split(" ")) {
            if (b.length() > 0) b.append(' ');
            b.append(part.equals(part.toUpperCase()) || b.length() == 0 ? part : part.toLowerCase());
        }
        return Character.toUpperCase(b.charAt(0)) + b.substring(1);
    }

    Map<String, Object> initData(User u) {
        List<Object> items = new ArrayList<>(), labels = new ArrayList<>();
        for (Section x : s.d.sections) items.add(shopItem(x, u, 1));
        for (Label l : s.d.labels)
            labels.add(map("id", l.id, "img", img("label", l.id, 300, 200), "width", 300, "height", 200, "title", l.title));
        return map("version", s.d.version, "shopItems", items, "labels", labels);
    }

    Section section(int id) {
        for (Section x : s.d.sections) if (x.id == id) return x;
        return null;
    }

    List<Med> sectionMedia(Section x, User u) {
        if (x.media != null) { List<Med> l = new ArrayList<>(); for (int i : x.media) l.add(s.media.get(i)); return l; }
        return x.query == null ? new ArrayList<>() : search(x.query, u);
    }

    Map<String, Object> shopItem(Section x, User u, int page) {
        int w = x.w == 0 ? 720 : x.w, h = x.h == 0 ? 300 : x.h;
        String pic = x.view.endsWith("croll") || x.view.equals("title") || x.view.equals("category") ? null : img("section", x.id, w, h);
        return map("id", x.id, "name", x.name, "link", x.view.equals("authorExplanation") ? pic : x.link, "hasSubscription", x.sub,
                "medias", medias(page(sectionMedia(x, u), page), u), "width", w, "height", h, "imgLink", pic,
                "explanation", x.text, "viewType", map("id", x.id, "text", x.view));
    }

    Map<String, Object> libSection(Lib x, User u, int page) {
        List<Med> l = new ArrayList<>();
        List<String> types = Arrays.asList(x.what.split(","));
        for (Med m : s.media.values()) {
            boolean in = x.what.equals("favorites") ? u.favorites.contains(m.id) : types.contains(String.valueOf(m.type)) && s.owns(u, m);
            if (in) l.add(m);
        }
        return map("id", x.id, "name", x.name, "medias", medias(page(l, page), u), "viewType", map("id", x.id, "text", x.view),
                "imgLink", img("library", x.id, 720, 420));
    }

    static <T> List<T> page(List<T> l, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    String img(String kind, int id, int w, int h) { return base + "img/" + kind + "/" + id + ".png?w=" + w + "&h=" + h; }

    Map<String, Object> look(String table, int id) {
        String t = id == 0 ? null : s.d.lookups.get(table).get(String.valueOf(id));
        return map("id", id, "text", t);
    }

    List<Object> medias(List<Med> l, User u) {
        List<Object> out = new ArrayList<>();
        for (Med m : l) out.add(media(m, u));
        return out;
    }

    /** A media as model/Media.java reads it, with the flags of the asking user. */
    Map<String, Object> media(Med m, User u) {
        if (m == null) return null;
        List<Med> newest = new ArrayList<>(s.media.values());
        newest.sort((a, b) -> Long.compare(b.ts, a.ts));
        boolean isNew = newest.indexOf(m) < 5;
        boolean video = m.type == 3 || m.type == 5;
        Integer rate = u == null ? null : u.rates.get(m.id);
        return map("id", m.id, "pairId", m.pair, "price", m.price, "priceUSD", m.usd, "title", m.title, "englishTitle", m.en,
                "fakePrice", m.fake, "fakePriceUSD", m.fake == 0 || m.price == 0 ? 0 : Math.round(m.usd * m.fake / m.price * 10) / 10f,
                "toastDiscount", m.toast, "comments", topComments(m.id, u).size(), "language", look("language", m.lang),
                "abstract", m.summary, "publisheraudio", look("publisher", m.pubA), "publishertext", look("publisher", m.pubT),
                "narrator", look("narrator", m.narrator), "translator", look("translator", m.translator), "author", look("author", m.author),
                "chapters", m.ch, "genre", look("genre", m.genre), "category", look("category", m.cat),
                "shareLink", base + "page/media/" + m.id, "isSubscription", m.sub, "bought", s.owns(u, m), "hasDemo", m.demo,
                "isbn", m.isbn, "hardCopyLink", m.hard ? base + "page/hardcopy/" + m.id : null, "duration", m.dur,
                "fullMediaId", m.full, "votes", s.votes(m), "userRate", rate == null ? 0 : rate, "score", s.score(m), "new", isNew,
                "add", map("text", "added", "ts", m.ts), "isFavorite", u != null && u.favorites.contains(m.id),
                "thumbnailLink", img("cover", m.id, video ? 240 : 160, video ? 135 : 160), "imgLink", img("cover", m.id, video ? 640 : 480, video ? 360 : 480),
                "type", look("type", m.type));
    }

    /** Filters and sorts the catalogue by the v2/search fields (sections use the same fields). */
    List<Med> search(Map<String, String> q, User u) {
        String term = q.get("term") == null ? "" : q.get("term").trim().toLowerCase();
        Set<String> types = q.get("typeId") == null ? null : new HashSet<>(Arrays.asList(q.get("typeId").split(",")));
        Set<String> ids = q.get("mediaId") == null ? null : new HashSet<>(Arrays.asList(q.get("mediaId").replace(" ", "").split(",")));
        int label = -1;
        if (!blank(q.get("label"))) for (Label l : s.d.labels) if (l.title.equalsIgnoreCase(q.get("label").trim())) label = l.id;
        List<Med> out = new ArrayList<>();
        for (Med m : s.media.values()) {
            String hay = (m.title + " " + m.en + " " + look("author", m.author).get("text") + " " + look("narrator", m.narrator).get("text")
                    + " " + look("translator", m.translator).get("text")).toLowerCase();
            if (!term.isEmpty() && !hay.contains(term)) continue;
            if (types != null && !types.contains(String.valueOf(m.type))) continue;
            if (ids != null && !ids.contains(String.valueOf(m.id))) continue;
            if (!blank(q.get("label")) && !m.labels.contains(label)) continue;
            if (!is(q, "categoryId", m.cat) || !is(q, "genreId", m.genre) || !is(q, "languageId", m.lang) || !is(q, "authorId", m.author)
                    || !is(q, "translatorId", m.translator) || !is(q, "narratorId", m.narrator)
                    || !is(q, "publisherTextId", m.pubT) || !is(q, "publisherAudioId", m.pubA)) continue;
            if ("1".equals(q.get("free")) && m.price != 0 || "0".equals(q.get("free")) && m.price == 0) continue;
            if (q.get("minDuration") != null && m.dur < num(q.get("minDuration"), 0)) continue;
            if (q.get("maxDuration") != null && m.dur >= num(q.get("maxDuration"), Integer.MAX_VALUE)) continue;
            if (q.get("minTs") != null && m.ts < Long.parseLong(q.get("minTs"))) continue;
            if (q.get("maxTs") != null && m.ts > Long.parseLong(q.get("maxTs"))) continue;
            if ("true".equals(q.get("bought")) && !s.owns(u, m)) continue;
            out.add(m);
        }
        String order = q.getOrDefault("order", "");
        if (order.equals("new")) out.sort((a, b) -> Long.compare(b.ts, a.ts));
        else if (order.equals("popular")) out.sort((a, b) -> s.votes(b) - s.votes(a));
        else if (order.equals("score")) out.sort((a, b) -> Double.compare(s.score(b), s.score(a)));
        else if (order.equals("cheap")) out.sort(Comparator.comparingInt(a -> a.price));
        else if (order.equals("expensive")) out.sort((a, b) -> b.price - a.price);
        return out;
    }

    static boolean is(Map<String, String> q, String field, int value) { return q.get(field) == null || num(q.get(field), -1) == value; }

    /** Media sharing the category, author or a label, most shared first; the media and its pair are left out. */
    List<Med> similar(Med m) {
        List<Med> out = new ArrayList<>();
        Map<Med, Integer> rank = new HashMap<>();
        for (Med o : s.media.values()) {
            if (o.id == m.id || o.id == m.pair) continue;
            int r = (o.cat == m.cat ? 1 : 0) + (o.author == m.author ? 2 : 0);
            for (int l : o.labels) if (m.labels.contains(l)) r++;
            if (r > 0) { out.add(o); rank.put(o, r); }
        }
        out.sort((a, b) -> rank.get(b) - rank.get(a));
        return out;
    }

    Reply details(int id, User u) {
        Med m = s.media.get(id);
        if (m == null) return err(4, "No such media");
        return ok(map("media", media(m, u), "pairedMedia", media(s.media.get(m.pair), u), "fullMedia", media(s.media.get(m.full), u),
                "description", description(m), "comments", comments(m.id, 0, u, 1)));
    }

    Reply bundle(int id, User u) {
        Med m = s.media.get(id);
        if (m == null || m.children.isEmpty()) return err(4, "No such bundle");
        List<Med> kids = new ArrayList<>();
        for (int c : m.children) kids.add(s.media.get(c));
        return ok(map("parent", media(m, u), "children", medias(kids, u), "description", description(m),
                "comments", comments(m.id, 0, u, 1)));
    }

    Map<String, Object> description(Med m) {
        List<Object> contents = new ArrayList<>();
        for (int n = 1; n <= Math.min(m.ch, 3); n++) contents.add(map("title", "Chapter " + n, "content", s.d.sampleText.get((m.id + n) % s.d.sampleText.size()), "imgLink", null));
        return map("about", m.about == null ? "" : m.about, "contents", contents);
    }

    /**
     * Chapters of a media (of each book for a bundle): demos first, then the parts. Audio and video parts
     * carry a signed link that runs out after 6 h; e-book parts carry their text. Both only when the user may
     * play the media (bought, free, or in a running subscription); demos always.
     */
    List<Object> chapters(Med m, User u) {
        List<Object> out = new ArrayList<>();
        if (!m.children.isEmpty()) {
            boolean all = s.owns(u, m);
            for (int c : m.children) out.addAll(chapters(s.media.get(c), u, all));
            return out;
        }
        return chapters(m, u, false);
    }

    List<Object> chapters(Med m, User u, boolean granted) {
        List<Object> out = new ArrayList<>();
        boolean open = granted || s.canPlay(u, m), text = m.type == 2;
        long exp = Store.now() + 6 * 3600;
        int each = m.ch == 0 ? 0 : m.dur / m.ch;
        for (int n = m.demo ? 0 : 1; n <= m.ch; n++) {
            boolean demo = n == 0;
            int cid = m.id * 100 + (demo ? 99 : n);
            String content = null;
            if (text && (demo || open)) {
                StringBuilder b = new StringBuilder();
                for (int k = 0; k < (demo ? 12 : 30); k++) b.append(s.d.sampleText.get((cid + k) % s.d.sampleText.size())).append("\n\n");
                content = b.toString().trim();
            }
            String url = !text && (demo || open) ? base + "file/" + cid + ".wav?exp=" + exp + "&sig=" + sign(cid, exp) : null;
            out.add(map("id", cid, "mediaId", m.id, "title", demo ? "Demo: " + m.title : "Chapter " + n, "duration", demo ? Math.min(each, 300) : each,
                    "isDemo", demo, "isIntro", false, "expTs", exp, "size", text ? 0 : StubApiServer.wavSize(cid), "url", url, "content", content));
        }
        return out;
    }

    String sign(int chapterId, long exp) { return Store.md5(key + ":" + chapterId + ":" + exp).substring(0, 16); }

    // ---------------- comments and rating ----------------
    /** Top-level comments a user sees: the approved ones and their own. */
    List<Comment> topComments(int mediaId, User u) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : s.d.comments) if (c.media == mediaId && c.parent == 0 && visible(c, u)) l.add(c);
        return l;
    }

    boolean visible(Comment c, User u) { return c.status == 2 || u != null && c.user == u.id; }

    /** Comments of a media (parent 0) or replies of a comment, newest first; page 0 = all. */
    List<Object> comments(int mediaId, int parent, User u, int page) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : s.d.comments)
            if ((parent == 0 ? c.media == mediaId && c.parent == 0 : c.parent == parent) && visible(c, u)) l.add(c);
        l.sort((a, b) -> Long.compare(b.ts, a.ts));
        List<Object> out = new ArrayList<>();
        for (Comment c : page == 0 ? l : page(l, page)) out.add(comment(c, u));
        return out;
    }

    Map<String, Object> comment(Comment c, User u) {
        int replies = 0;
        for (Comment r : s.d.comments) if (r.parent == c.id && visible(r, u)) replies++;
        User author = s.userById(c.user);
        int me = u == null ? -1 : u.id;
        return map("id", c.id, "title", c.title, "message", c.message, "ts", c.ts, "status", c.status,
                "statusTxt", c.status == 2 ? "Published" : "Waiting for review", "rating", c.rating,
                "likes", c.likes + c.likedBy.size(), "dislikes", c.dislikes + c.dislikedBy.size(), "totalReplies", replies,
                "commentId", c.parent, "isLiked", c.likedBy.contains(me), "isDisliked", c.dislikedBy.contains(me),
                "user", map("name", author == null ? "?" : author.name, "isMe", c.user == me));
    }

    Reply newComment(User u, int mediaId, int parent, int rating, String title, String message) {
        if (s.media.get(mediaId) == null) return err(4, "No such media");
        if (blank(message)) return err(4, "Write a message");
        Comment c = new Comment();
        c.id = s.newId(); c.media = mediaId; c.parent = parent; c.user = u.id; c.title = parent == 0 ? title : null;
        c.message = message.trim(); c.rating = Math.max(0, Math.min(5, rating)); c.ts = Store.now(); c.status = 0;
        if (c.rating > 0) u.rates.put(mediaId, c.rating);
        s.d.comments.add(c);
        return ok(comment(c, u), "Your comment will show to others once it is reviewed");
    }

    Reply editComment(User u, int id, int rating, String title, String message, boolean reply) {
        Comment c = s.comment(id);
        if (c == null || c.user != u.id || reply != (c.parent != 0)) return err(4, "You can only edit your own comment");
        if (blank(message)) return err(4, "Write a message");
        c.message = message.trim();
        if (!reply) { c.title = title; if (rating >= 0) { c.rating = Math.min(5, rating); if (c.rating > 0) u.rates.put(c.media, c.rating); } }
        c.status = 0;
        c.ts = Store.now();
        return ok(comment(c, u), "Saved; it will show to others once it is reviewed");
    }

    Reply deleteComment(User u, int id) {
        Comment c = s.comment(id);
        if (c == null || c.user != u.id) return err(4, "You can only delete your own comment");
        s.d.comments.removeIf(x -> x.id == id || x.parent == id);
        return ok(null, "Deleted");
    }

    /** Like or dislike; the same vote again takes it back, and the other vote is dropped. */
    Reply vote(User u, int id, boolean like) {
        Comment c = s.comment(id);
        if (c == null) return err(4, "No such comment");
        if (c.user == u.id) return err(4, "You cannot rate your own comment");
        Set<Integer> mine = like ? c.likedBy : c.dislikedBy, other = like ? c.dislikedBy : c.likedBy;
        if (!mine.remove(u.id)) mine.add(u.id);
        other.remove(u.id);
        return ok(comment(c, u));
    }

    Reply rate(User u, int id, int rate) {
        Med m = s.media.get(id);
        if (m == null) return err(4, "No such media");
        if (rate < 1 || rate > 5) return err(4, "Pick 1 to 5 stars");
        u.rates.put(id, rate);
        return ok(map("score", s.score(m), "votes", s.votes(m), "userRate", rate), "Thank you for rating");
    }

    // ---------------- bookmarks ----------------
    /** Adds the sent bookmarks, drops the removed ids, and answers the user's whole list. */
    List<Object> syncMarks(User u, List<Mark> list, String added, String removed, boolean ebook) {
        if (!blank(removed)) for (String r : removed.split(",")) { int id = num(r, -1); list.removeIf(k -> k.id == id); }
        for (Map<String, Object> x : parseList(added)) {
            Mark k = new Mark();
            k.id = s.newId(); k.media = (int) lng(x.get("mediaId")); k.chapter = (int) lng(x.get("chapterId"));
            k.sec = (int) lng(x.get("sec")); k.start = (int) lng(x.get("start")); k.end = (int) lng(x.get("end"));
            k.colorNum = (int) lng(x.get("colorNum")); k.type = (String) x.get("type"); k.comment = (String) x.get("comment"); k.ts = Store.now();
            if (s.media.get(k.media) != null) list.add(k);
        }
        List<Object> out = new ArrayList<>();
        for (Mark k : list) {
            Med m = s.media.get(k.media);
            Map<String, Object> j = map("id", k.id, "media", map("id", k.media, "text", m.title),
                    "chapter", map("id", k.chapter, "text", k.chapter % 100 == 99 ? "Demo" : "Chapter " + k.chapter % 100),
                    "comment", k.comment, "add", map("text", "", "ts", k.ts));
            if (ebook) { j.put("type", k.type); j.put("colorNum", k.colorNum); j.put("start", k.start); j.put("end", k.end); }
            else j.put("sec", k.sec);
            out.add(j);
        }
        return out;
    }

    // ---------------- credit, orders, gifts, subscription ----------------
    Discount findDiscount(User u, Med m, String code) {
        if (blank(code)) return null;
        for (Discount x : s.d.discounts)
            if (x.code.equalsIgnoreCase(code.trim()) && (x.media == 0 || x.media == m.id) && !u.usedDiscounts.contains(x.code.toUpperCase())) return x;
        return null;
    }

    int price(Med m, Discount x) { return x == null ? m.price : m.price * (100 - x.percent) / 100; }

    Map<String, Object> credit(User u, int price) {
        boolean iap = false;
        for (Product p : s.d.iap) iap |= p.price >= price - u.credit;
        return map("enoughCredit", u.credit >= price, "requiredCredit", price, "userCredit", u.credit, "iap", iap);
    }

    Reply checkCredit(User u, int mediaId, String code) {
        Med m = s.media.get(mediaId);
        if (m == null) return err(4, "No such media");
        Discount x = findDiscount(u, m, code);
        if (!blank(code) && x == null) return err(4, "The discount code is not valid");
        return ok(credit(u, price(m, x)));
    }

    Reply discount(User u, int mediaId, String code) {
        Med m = s.media.get(mediaId);
        if (m == null) return err(4, "No such media");
        Discount x = findDiscount(u, m, code);
        if (x == null) return err(4, "The discount code is not valid");
        return ok(map("discountCode", x.code, "percentage", x.percent, "price", m.price, "finalPrice", price(m, x)), x.percent + "% off");
    }

    /**
     * Buys a media for the user (kind media) or for a phone (kind gift): free or covered by credit = done at
     * once (amount 0); else a payment link (the stand-in gateway at pay/{order}); none in dollars (code 6).
     */
    Reply order(Session ses, User u, String kind, int mediaId, String code, String mobile) {
        Med m = s.media.get(mediaId);
        if (m == null) return err(4, "No such media");
        User to = u;
        if (kind.equals("gift")) {
            if (!validPhone(mobile)) return err(4, "Invalid phone number");
            if (Store.digits(mobile).equals(Store.digits(u.mobile))) return err(4, "Pick someone else's number");
            to = s.userByMobile(mobile);
        }
        if (s.owns(to, m)) return err(4, kind.equals("gift") ? "They already have this book" : "You already have this book");
        Discount x = findDiscount(u, m, code);
        if (!blank(code) && x == null) return err(4, "The discount code is not valid");
        Order o = newOrder(u, kind, price(m, x));
        o.media = m.id; o.mobile = mobile; o.discount = x == null ? null : x.code;
        return settle(ses, u, o);
    }

    Order newOrder(User u, String kind, int price) {
        Order o = new Order();
        o.id = s.newId(); o.user = u.id; o.kind = kind; o.price = price; o.ts = Store.now();
        return o;
    }

    Reply settle(Session ses, User u, Order o) {
        if (o.price == 0 || u.credit >= o.price) {
            u.credit -= o.price;
            s.orders.add(o);
            s.pay(o);
            return ok(map("amount", 0, "link", "", "orderId", o.id), "Done");
        }
        if (ses.currency == 2) return err(6, "Online payment in dollars is not available");
        o.amount = o.price;
        s.orders.add(o);
        return ok(map("amount", o.amount, "link", base + "pay/" + o.id, "orderId", o.id), "Pay to finish");
    }

    Reply postal(User u, int mediaId, Map<String, String> p) {
        Med m = s.media.get(mediaId);
        if (m == null || !m.hard) return err(4, "There is no printed copy of this book");
        if (blank(p.get("address")) || Store.digits(p.get("zipCode")).length() != 10 || !validPhone(p.get("phone")))
            return err(4, "Fill in the address, a 10-digit postal code and a phone number");
        Order o = newOrder(u, "postal", m.price + SHIPPING);
        o.media = m.id; o.amount = o.price; o.address = p.get("address").trim() + ", " + p.get("zipCode") + ", " + p.get("phone")
                + (blank(p.get("comment")) ? "" : " (" + p.get("comment").trim() + ")");
        s.orders.add(o);
        return ok(map("amount", o.amount, "link", base + "pay/" + o.id, "orderId", o.id));
    }

    Reply giftCard(User u, String code) {
        for (GiftCard g : s.d.giftCards) {
            if (blank(code) || !g.code.equalsIgnoreCase(code.trim())) continue;
            if (g.usedBy != 0) return err(4, "This gift code was already used");
            Med m = s.media.get(g.media);
            if (s.owns(u, m)) return err(4, "You already have this book");
            g.usedBy = u.id;
            u.bought.add(m.id);
            return ok(media(m, u), "\"" + m.title + "\" was added to your library");
        }
        return err(4, "The gift code is not valid");
    }

    Reply giftSuggestion(User u, int id, String mobile) {
        Med m = s.media.get(id);
        if (m == null) return err(4, "No such media");
        User to = s.userByMobile(mobile);
        List<Med> fav = new ArrayList<>();
        if (to != null) for (int f : to.favorites) if (!s.owns(to, s.media.get(f))) fav.add(s.media.get(f));
        List<Med> sim = similar(m);
        return ok(map("similarMedia", medias(sim.subList(0, Math.min(PAGE, sim.size())), u), "favoriteMedia", medias(fav, u)));
    }

    List<Object> purchases(User u) {
        List<Object> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.user != u.id || !o.paid || o.kind.equals("credit")) continue;
            out.add(map("id", o.id, "date", f.format(new Date(o.ts * 1000)), "price", String.format("%,d", o.price), "currency", o.currency,
                    "rawPrice", o.price, "userId", u.id, "ts", o.ts));
        }
        return out;
    }

    Reply incCredit(User u, int amount, int type) {
        if (amount < 1000) return err(4, "The least amount is 1,000");
        Order o = newOrder(u, "credit", amount);
        o.amount = amount;
        s.orders.add(o);
        return ok(map("amount", amount, "link", base + "pay/" + o.id, "orderId", o.id, "type", type));
    }

    /** A store purchase: known sku, an unused purchase token, and the payload the app sends (md5 of the sku). */
    Reply iapResult(User u, Map<String, String> p) {
        Product pr = null;
        for (Product x : s.d.iap) if (x.sku.equals(p.get("productId"))) pr = x;
        String t = p.get("purchaseToken");
        if (pr == null || blank(t) || !Store.md5(pr.sku).equals(p.get("developerPayload"))) return err(4, "The purchase is not valid");
        if (!s.usedPurchaseTokens.add(t)) return err(4, "This purchase was already counted");
        u.credit += pr.price;
        Order o = newOrder(u, "credit", pr.price);
        o.amount = pr.price; o.paid = true; o.address = p.get("storeName");
        s.orders.add(o);
        return ok(map("credit", u.credit));
    }

    Plan plan(int id) {
        for (Plan p : s.d.subscription.plans) if (p.id == id) return p;
        return null;
    }

    Map<String, Object> subscription(User u) {
        List<Object> items = new ArrayList<>();
        for (Plan p : s.d.subscription.plans)
            items.add(map("id", p.id, "imageLink", img("plan", p.id, 600, 400), "width", 600, "height", 400,
                    "thumbnailLink1", img("plan-a", p.id, 200, 133), "thumbnailLink2", img("plan-b", p.id, 200, 133),
                    "title", p.title + " - " + String.format("%,d", p.price), "description", p.description, "price", p.price, "days", p.days));
        Map<String, Integer> b = s.d.subscription.banner;
        long left = u == null ? 0 : Math.max(0, u.subUntil - Store.now());
        return map("banner", map("imgLink", img("subscription", 1, b.get("w"), b.get("h")), "width", b.get("w"), "height", b.get("h")),
                "items", items, "hasSubscription", left > 0, "remainingTime", left > 0 ? (left + 86399) / 86400 + " days left" : "");
    }

    Reply buySubscription(Session ses, User u, Plan p) {
        if (p == null) return err(4, "No such plan");
        Order o = newOrder(u, "sub", p.price);
        o.plan = p.id;
        return settle(ses, u, o);
    }

    // ---------------- support ----------------
    static List<Object> faq(List<Faq> l) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Faq f : l) out.add(map("id", f.id, "status", 1, "title", f.title, "message", f.message, "sort", ++i));
        return out;
    }

    Reply ticket(User u, String message, int category) {
        boolean known = false;
        for (Faq f : s.d.ticketCategories) known |= f.id == category;
        if (!known) return err(4, "Pick a subject");
        if (blank(message)) return err(4, "Write a message");
        Ticket t = new Ticket();
        t.id = s.newId(); t.user = u.id; t.category = category; t.message = message.trim(); t.ts = Store.now();
        s.tickets.add(t);
        return ok(map("id", t.id), "Thank you, we will answer soon");
    }
}
