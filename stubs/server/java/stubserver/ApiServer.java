/*
 * Stand-in for the app's API server and the source sites it scrapes (test class path only).
 * One JDK HttpServer on 127.0.0.1 and a free port: /scavengers/... answers the app's API in the
 * {"status","content"} / {"status","errorCode","errorMsg"} envelope with state kept in memory for
 * the server's life (seeded from seed.json beside this class); every other path is a source-site
 * page (SitePages). Private paths need a known login token in the request header "token".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    static class Site {
        Integer id;
        String title, url, img, wdesc, tag, filter, exeJs, score, openTimes;
        Integer evaluteCount, status, noAd, firstTypeIndex, secondTypeIndex;
        String firstId, firstName, firstDesc, secondId, secondName, secondDesc;
    }

    static class Search {
        Integer searchId, type;
        String searchUrl, searchUrlEncode, header, result, resultDir, content;
    }

    static class Syscode {
        String type, key, value;
    }

    static class Notice {
        Integer type, noticeType;
        String noticeTitle, noticeDesc, createTime;
    }

    static class User {
        Integer id;
        String userPhone, userName, token;
        transient String userPwd;
    }

    static class Collect {
        Integer id, webId, userId;
        String createTime;
    }

    static class Evaluate {
        Integer id, webId, userId, score, agreeCount;
        String userName, evaluteMsg, createTime;
    }

    /** A failed request: its message goes back to the user. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static ApiServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final SitePages pages;

    private final Map<Integer, Site> sites = new LinkedHashMap<>();
    private final List<Search> searches = new ArrayList<>();
    private final List<Syscode> syscodes = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Evaluate> evaluations = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Collect> collections = new ArrayList<>();
    private final List<JsonObject> advices = new ArrayList<>();
    /** key -> {data, expiry in epoch ms or 0 for none} */
    private final Map<String, Object[]> cache = new HashMap<>();
    private int seq = 100;

    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<SitePages.Book> books = load();
        pages = new SitePages(base, books, sites);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private List<SitePages.Book> load() throws IOException {
        String text;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8).replace("{{BASE}}", base);
        }
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            Site s = gson.fromJson(e, Site.class);
            sites.put(s.id, s);
        }
        for (JsonElement e : seed.getAsJsonArray("evaluations")) {
            Evaluate v = gson.fromJson(e, Evaluate.class);
            v.id = ++seq;
            v.createTime = String.valueOf(now - e.getAsJsonObject().get("minutesAgo").getAsLong() * 60000);
            evaluations.add(v);
        }
        for (Site s : sites.values()) {
            rescore(s);
        }
        for (JsonElement e : seed.getAsJsonArray("searches")) {
            // rules are written as objects in the seed; the app gets them as JSON text
            JsonObject o = e.getAsJsonObject();
            for (String k : new String[]{"header", "result", "resultDir", "content"}) {
                if (o.get(k).isJsonObject()) {
                    o.addProperty(k, o.get(k).toString());
                }
            }
            searches.add(gson.fromJson(o, Search.class));
        }
        syscodes.addAll(gson.fromJson(seed.get("syscodes"), new TypeToken<List<Syscode>>() {
        }.getType()));
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            Notice n = gson.fromJson(e, Notice.class);
            n.createTime = String.valueOf(now - e.getAsJsonObject().get("minutesAgo").getAsLong() * 60000);
            notices.add(n);
        }
        return gson.fromJson(seed.get("books"), new TypeToken<List<SitePages.Book>>() {
        }.getType());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("/scavengers/")) {
                String json = api(path.substring("/scavengers/".length()), body, ex.getRequestHeaders().getFirst("token"));
                if (json != null) {
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else {
                Map<String, String> q = params(ex.getRequestURI().getRawQuery());
                q.putAll(params(body));
                SitePages.Reply reply = pages.serve(path, q);
                if (reply != null) {
                    send(ex, 200, reply.type, reply.body);
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- API ----

    private String ok(Object content) {
        return "{\"status\":\"OK\",\"content\":" + gson.toJson(content) + "}";
    }

    private String error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        return gson.toJson(o);
    }

    private static void check(boolean condition, String msg) {
        if (!condition) {
            throw new Fail(msg);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** The JSON reply for an API path, or null for a path it does not serve. */
    private synchronized String api(String path, String body, String token) {
        JsonElement in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonObject o = in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
        User user = token == null ? null : tokens.get(token);
        if (path.startsWith("private/") && user == null) {
            return error("-1", "未登录");
        }
        try {
            switch (path) {
                case "public/web/select":
                    return ok(new ArrayList<>(sites.values()));
                case "public/hot/select":
                    return ok(hot());
                case "public/web/batchOpenTimes":
                    for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
                        Site s = sites.get(num(e.getAsJsonObject(), "webId"));
                        if (s != null) {
                            s.openTimes = String.valueOf(openTimes(s) + num(e.getAsJsonObject(), "openTimes"));
                        }
                    }
                    return ok("OK");
                case "public/search/select":
                    return ok(searches);
                case "public/syscode/select": {
                    List<Syscode> list = new ArrayList<>();
                    for (Syscode c : syscodes) {
                        if (c.type.equals(str(o, "type"))) {
                            list.add(c);
                        }
                    }
                    return ok(list);
                }
                case "public/user/register":
                    return ok(register(o));
                case "public/user/login": {
                    User u = findUser(str(o, "userPhone"));
                    check(!str(o, "userPhone").isEmpty(), "请输入手机号");
                    check(u != null, "该手机号未注册");
                    check(u.userPwd.equals(str(o, "userPwd")), "密码错误");
                    return ok(login(u));
                }
                case "public/redis/set": {
                    long seconds = str(o, "time").isEmpty() ? 0 : Long.parseLong(str(o, "time"));
                    cache.put(str(o, "key"), new Object[]{str(o, "data"), seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0L});
                    return ok("OK");
                }
                case "public/redis/get": {
                    Object[] hit = cache.get(str(o, "key"));
                    if (hit != null && (Long) hit[1] != 0 && (Long) hit[1] < System.currentTimeMillis()) {
                        cache.remove(str(o, "key"));
                        hit = null;
                    }
                    return ok(hit == null ? null : hit[0]);
                }
                case "private/user/update": {
                    check(!str(o, "userName").isEmpty(), "用户昵称不能为空");
                    check(!str(o, "userPhone").isEmpty(), "手机号不能为空");
                    User other = findUser(str(o, "userPhone"));
                    check(other == null || other == user, "该手机号已被其他用户使用");
                    user.userName = str(o, "userName");
                    user.userPhone = str(o, "userPhone");
                    return ok("OK");
                }
                case "private/collection/select": {
                    List<Collect> list = new ArrayList<>();
                    for (Collect c : collections) {
                        if (c.userId.equals(user.id)) {
                            list.add(0, c);
                        }
                    }
                    return ok(list);
                }
                case "private/collection/insert": {
                    check(sites.containsKey(num(o, "webId")), "网站不存在");
                    for (Collect c : collections) {
                        if (c.userId.equals(user.id) && c.webId == num(o, "webId")) {
                            return ok("OK");
                        }
                    }
                    Collect c = new Collect();
                    c.id = ++seq;
                    c.userId = user.id;
                    c.webId = num(o, "webId");
                    c.createTime = String.valueOf(System.currentTimeMillis());
                    collections.add(c);
                    return ok("OK");
                }
                case "private/collection/delete":
                    collections.removeIf(c -> c.userId.equals(user.id)
                            && (o.has("id") && !o.get("id").isJsonNull() ? c.id == num(o, "id") : c.webId == num(o, "webId")));
                    return ok("OK");
                case "private/evaluate/select": {
                    List<Evaluate> list = new ArrayList<>();
                    for (Evaluate v : evaluations) {
                        if (v.webId == num(o, "webId")) {
                            list.add(v);
                        }
                    }
                    Comparator<Evaluate> newest = Comparator.comparing((Evaluate v) -> Long.valueOf(v.createTime)).thenComparing(v -> v.id).reversed();
                    list.sort("HOT".equals(str(o, "type"))
                            ? Comparator.comparing((Evaluate v) -> v.agreeCount).thenComparing(v -> v.score).reversed().thenComparing(newest)
                            : newest);
                    return ok(list);
                }
                case "private/evaluate/userselect": {
                    List<Evaluate> list = new ArrayList<>();
                    for (Evaluate v : evaluations) {
                        if (user.id.equals(v.userId)) {
                            list.add(0, v);
                        }
                    }
                    return ok(list);
                }
                case "private/evaluate/insert": {
                    Site s = sites.get(num(o, "webId"));
                    check(s != null, "网站不存在");
                    check(num(o, "score") >= 1 && num(o, "score") <= 5, "请选择评分");
                    Evaluate v = new Evaluate();
                    v.id = ++seq;
                    v.webId = s.id;
                    v.userId = user.id;
                    v.userName = user.userName;
                    v.score = num(o, "score");
                    v.evaluteMsg = str(o, "evaluteMsg");
                    v.agreeCount = 0;
                    v.createTime = String.valueOf(System.currentTimeMillis());
                    evaluations.add(v);
                    rescore(s);
                    return ok("OK");
                }
                case "private/advice/insert": {
                    o.addProperty("userId", user.id);
                    advices.add(o);
                    return ok("OK");
                }
                case "private/notice/select": {
                    List<Notice> list = new ArrayList<>();
                    for (Notice n : notices) {
                        if (String.valueOf(n.type).equals(str(o, "type"))) {
                            list.add(n);
                        }
                    }
                    list.sort(Comparator.comparing((Notice n) -> Long.valueOf(n.createTime)).reversed());
                    return ok(list);
                }
                default:
                    return null;
            }
        } catch (Fail e) {
            return error("1", e.getMessage());
        }
    }

    private User register(JsonObject o) {
        check(!str(o, "userPhone").isEmpty(), "请输入手机号");
        check(!str(o, "userPwd").isEmpty(), "请输入密码");
        check(!str(o, "userName").isEmpty(), "请输入昵称");
        check(findUser(str(o, "userPhone")) == null, "该手机号已注册");
        User u = new User();
        u.id = ++seq;
        u.userPhone = str(o, "userPhone");
        u.userPwd = str(o, "userPwd");
        u.userName = str(o, "userName");
        users.add(u);
        return login(u);
    }

    private User login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u;
    }

    private User findUser(String phone) {
        for (User u : users) {
            if (u.userPhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static int openTimes(Site s) {
        return s.openTimes == null || s.openTimes.isEmpty() ? 0 : Integer.parseInt(s.openTimes);
    }

    /** [{webId}] of the sites opened at least once, most opened first. */
    private List<Map<String, Integer>> hot() {
        List<Site> list = new ArrayList<>();
        for (Site s : sites.values()) {
            if (openTimes(s) > 0) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparing(ApiServer::openTimes).reversed());
        List<Map<String, Integer>> out = new ArrayList<>();
        for (Site s : list) {
            Map<String, Integer> m = new HashMap<>();
            m.put("webId", s.id);
            out.add(m);
        }
        return out;
    }

    /** The site's score becomes the mean of its comments' scores, evaluteCount their number. */
    private void rescore(Site s) {
        int count = 0;
        int sum = 0;
        for (Evaluate v : evaluations) {
            if (v.webId.equals(s.id)) {
                count++;
                sum += v.score;
            }
        }
        if (count > 0) {
            s.evaluteCount = count;
            s.score = String.format(Locale.ROOT, "%.1f", (double) sum / count);
        }
    }
}
