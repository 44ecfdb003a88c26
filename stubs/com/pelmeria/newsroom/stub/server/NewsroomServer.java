// Stand-in for the newsroom backend (BJ_TEST_SERVER_URL_TOP): answers every address named in res/values/urls.xml
// and the video upload addresses from state seeded by seed.json. Dispatcher and shared helpers live here.
package com.pelmeria.newsroom.stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class NewsroomServer {
    interface H { Object on(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Random RND = new Random();
    static final Map<String, Object[]> NAMED = new HashMap<>();
    static final List<Object[]> ROUTES = new ArrayList<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>(), CODES = new ConcurrentHashMap<>();
    static final String[] FONT = "75557 26227 71747 71717 55711 74717 74757 71111 75757 75717".split(" ");
    static JsonObject db;
    static Path files;
    static int seq;
    private static HttpServer server;

    /** Starts on 127.0.0.1, port from -Dnewsroom.port (18080), with fresh seeded state; returns the port. */
    public static synchronized int start() throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        db = load();
        files = Files.createTempDirectory("newsroom-files");
        seq = 500;
        TOKENS.clear(); CODES.clear(); NAMED.clear(); ROUTES.clear();
        Accounts.register(); Stories.register(); Reports.register();
        at("/files/", false, r -> { Path f = files.resolve(r.rest).normalize(); return f.startsWith(files) && Files.isRegularFile(f) ? f : null; });
        at("/icons/", false, r -> png("", r.rest.hashCode()));
        for (String p : new String[]{"/app-web/app/notification", "/h5/notice", "/h5/video/preview", "/h5/video/dept-preview", "/h5/video/drafts", "/h5/audio"}) at(p, false, r -> page(r, p));
        String xml = new String(Files.readAllBytes(Paths.get(System.getProperty("newsroom.urls", "src/main/res/values/urls.xml"))), UTF_8);
        Matcher m = Pattern.compile("<string name=\"(\\w+)\">([^<]*)</string>").matcher(xml);
        while (m.find()) {
            String name = m.group(1);
            Object[] h = NAMED.get(name);
            if (name.endsWith("_URL_TOP")) continue;
            if (h == null && (name.startsWith("REQ_H5_") || name.equals("MY_SETTING_ABOUT_HELPNOTE"))) h = new Object[]{false, (H) r -> page(r, name)};
            if (h == null) throw new IllegalStateException("no handler for " + name);
            at(m.group(2), (Boolean) h[0], (H) h[1]);
        }
        ROUTES.sort((a, b) -> ((String) b[3]).length() - ((String) a[3]).length());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("newsroom.port", 18080)), 0);
        server.createContext("/", NewsroomServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last code sent to a phone (SMS) or behind a captcha's encCode, as the user would read it. */
    public static String code(String to) { return CODES.get(to); }

    /** The live state (users, stories, reports, messages, ...) for tests to check. */
    public static JsonObject state() { return db; }

    public static void main(String[] args) throws IOException {
        System.out.println("newsroom server on http://127.0.0.1:" + start());
    }

    static void on(String name, boolean auth, H h) { NAMED.put(name, new Object[]{auth, h}); }

    static void at(String path, boolean auth, H h) {
        String re = Pattern.quote(path).replace("{storyId}", "\\E([^/]+)\\Q") + (path.endsWith("/") ? "(.*)" : "(?:/(.*))?");
        ROUTES.add(new Object[]{Pattern.compile(re), auth, h, path});
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out = null;
        try {
            Req r = new Req(ex);
            for (Object[] rt : ROUTES) {
                Matcher m = ((Pattern) rt[0]).matcher(r.path);
                if (!m.matches()) continue;
                r.id = m.groupCount() > 1 ? m.group(1) : "";
                r.rest = m.group(m.groupCount()) == null ? "" : m.group(m.groupCount());
                if ((Boolean) rt[1] && r.user == null) {
                    status = 401;
                    out = obj("code", 401, "msg", "invalid_token", "error", "invalid_token");
                } else out = ((H) rt[2]).on(r);
                break;
            }
            if (out == null) { status = 404; out = err(404, "not found: " + r.path); }
        } catch (Exception e) {
            status = 500;
            out = err(500, e.toString());
        }
        byte[] b;
        String type = "application/json; charset=utf-8";
        if (out instanceof Path) { b = Files.readAllBytes((Path) out); type = Objects.toString(Files.probeContentType((Path) out), "application/octet-stream"); }
        else if (out instanceof byte[]) { b = (byte[]) out; type = "image/png"; }
        else {
            String s = out instanceof JsonElement ? GSON.toJson((JsonElement) out) : out.toString();
            b = s.getBytes(UTF_8);
            if (!(out instanceof JsonElement)) type = (s.startsWith("<!DOCTYPE") ? "text/html" : s.startsWith("<") ? "text/xml" : "text/plain") + "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        ex.close();
    }

    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final JsonObject user;
        String id = "", rest = "";

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) { byte[] buf = new byte[65536]; for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n); }
            byte[] body = bo.toByteArray();
            String t = new String(body, ISO_8859_1);
            if (t.startsWith("--")) parts(t, t.substring(0, t.indexOf("\r\n")));
            else if (t.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet())
                    if (!e.getValue().isJsonNull()) p.put(e.getKey(), flat(e.getValue()));
            } else if (header("Content-Type").contains("urlencoded")) form(new String(body, UTF_8));
            else if (body.length > 0) files.put("body", body);
            String tok = header("access_token");
            if (tok.isEmpty()) tok = header("Authorization").replaceFirst("^Bearer ", "");
            if (tok.isEmpty()) tok = p("access_token");
            user = one("users", "id", TOKENS.get(tok));
        }

        private void form(String q) throws UnsupportedEncodingException {
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void parts(String t, String boundary) {
            for (String part : t.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (f.find()) files.put(n.group(1), v);
                else p.put(n.group(1), new String(v, UTF_8));
            }
        }

        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        String p(String k) { String v = p.get(k); return v == null ? "" : v; }
        int i(String k, int d) { try { return (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { return d; } }
        String uid() { return s(user, "id"); }
        byte[] file() { return files.isEmpty() ? null : files.values().iterator().next(); }
        String url(String path) { return path.isEmpty() || path.startsWith("http") ? path : "http://" + header("Host") + path; }
    }

    static JsonObject load() throws IOException {
        InputStream in = NewsroomServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("newsroom.seed", "stubs/com/pelmeria/newsroom/stub/server/seed.json")));
        try (Reader rd = new InputStreamReader(in, UTF_8)) { return dates(JsonParser.parseReader(rd)).getAsJsonObject(); }
    }

    /** Seed times may be written "today-2 09:30:00": resolved against the current date. */
    static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(dates(en.getValue()));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, dates(a.get(i))); }
        else if (e.isJsonPrimitive()) {
            Matcher m = Pattern.compile("today([+-]\\d+)? (.+)").matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))) + " " + m.group(2));
        }
        return e;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(int code, String msg, Object data) { return obj("code", code, "msg", msg, "message", msg, "data", data); }
    static JsonObject err(int code, String msg) { return ok(code, msg, null); }

    static List<JsonObject> all(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject one(String k, String f, String v) {
        if (v != null && !v.isEmpty()) for (JsonObject o : all(k)) if (v.equals(s(o, f))) return o;
        return null;
    }

    static String s(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String f) { return "true".equals(s(o, f)); }
    static String name(String userId) { return s(one("users", "id", userId), "trueName"); }
    static String dept(String deptId) { return s(one("depts", "deptId", deptId), "deptName"); }
    static String now() { return LocalDateTime.now().format(TIME); }
    static long ms(String t) { return t.isEmpty() ? 0 : LocalDateTime.parse(t, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }
    static String id(String prefix) { return prefix + ++seq; }

    static Set<String> set(String csv) {
        Set<String> s = new LinkedHashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
        return s;
    }

    static String flat(JsonElement e) {
        if (!e.isJsonArray()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        StringBuilder b = new StringBuilder();
        for (JsonElement x : e.getAsJsonArray()) b.append(b.length() == 0 ? "" : ",").append(flat(x));
        return b.toString();
    }

    /** "2024-5-6", "2024-05-06" or "2024-05-06 10:00:00"; null when empty or not a date. */
    static LocalDate day(String d) {
        String[] x = d.trim().split("[- ]");
        try { return LocalDate.of(Integer.parseInt(x[0]), Integer.parseInt(x[1]), Integer.parseInt(x[2])); } catch (RuntimeException e) { return null; }
    }

    static boolean between(String time, String from, String to) {
        LocalDate d = day(time), f = day(from), t = day(to);
        return (f == null || d != null && !d.isBefore(f)) && (t == null || d != null && !d.isAfter(t));
    }

    static <T> List<T> page(List<T> l, int page0, int size) {
        int from = Math.min(l.size(), Math.max(0, page0) * Math.max(1, size));
        return l.subList(from, Math.min(l.size(), from + Math.max(1, size)));
    }

    static String save(byte[] data, String name) throws IOException {
        String n = id("f") + "-" + name.replaceAll("[^\\w.-]", "_");
        Files.write(files.resolve(n), data);
        return n;
    }

    static void message(String userId, String app, String title, String content, String link) {
        db.getAsJsonArray("messages").add(obj("id", id("m"), "userId", userId, "appCode", app, "title", title,
                "content", content, "createTime", now(), "link", link, "read", false));
    }

    static void log(String s) { System.out.println("[newsroom] " + s); }

    /** A PNG: the digits drawn in a 3x5 pixel font with noise (captcha), or a plain coloured tile (icons). */
    static byte[] png(String digits, int hash) throws IOException {
        BufferedImage img = new BufferedImage(96, digits.isEmpty() ? 96 : 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random rnd = new Random(hash);
        g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.35f, 0.95f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.DARK_GRAY);
        for (int k = 0; k < digits.length(); k++)
            for (int y = 0; y < 5; y++)
                for (int x = 0; x < 3; x++)
                    if ((FONT[digits.charAt(k) - '0'].charAt(y) - '0' >> 2 - x & 1) == 1) g.fillRect(10 + k * 20 + x * 4, 8 + y * 4 + rnd.nextInt(2), 4, 4);
        for (int i = 0; i < 4 && !digits.isEmpty(); i++) g.drawLine(rnd.nextInt(96), rnd.nextInt(36), rnd.nextInt(96), rnd.nextInt(36));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The web page the app opens in a WebView; shows the story or topic report the address names, if any. */
    static String page(Req r, String name) {
        String key = r.rest;
        for (String v : r.p.values()) if (v.contains("/")) key = v.substring(v.lastIndexOf('/') + 1);
        if (key.isEmpty()) key = r.p("id");
        key = key.split(",")[0];
        JsonObject o = one("stories", "id", key);
        if (o == null) o = one("stories", "docId", key);
        if (o == null) o = one("reports", "id", key);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(name)
                .append("</title></head><body><h1>").append(name).append("</h1>");
        if (o != null) b.append("<h2>").append(esc(s(o, "title") + s(o, "reptheName"))).append("</h2><p>")
                .append(esc(s(o, "content") + s(o, "reptheContent"))).append("</p>");
        else if (!key.isEmpty()) b.append("<p>not found: ").append(esc(key)).append("</p>");
        return b.append("</body></html>").toString();
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
