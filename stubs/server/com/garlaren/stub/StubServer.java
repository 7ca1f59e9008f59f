/*
 * Stand-in for the app's media server and its settings/show/token server, for running and
 * testing the app on this machine. It listens on the loopback address only and answers from
 * the data file it ships (stubs/server/data.json), computing each answer from the request.
 */
package com.garlaren.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static final String API = "/api/dawa/";
    private static final int PAGE = 10;
    private static StubServer shared;

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final HttpServer http;
    private final JsonObject data;
    private final Map<Integer, String> tokens = new LinkedHashMap<Integer, String>();
    private volatile boolean offline;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port, String dataFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static synchronized StubServer shared() {
        if (shared == null) {
            String file = System.getProperty("stub.data", "stubs/server/data.json");
            shared = start(0, file);
            System.setProperty("media.server", shared.base() + API);
            System.setProperty("service.server", shared.base() + API);
        }
        return shared;
    }

    public static StubServer start(int port, String dataFile) {
        try {
            return new StubServer(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, System.getProperty("stub.data", "stubs/server/data.json"));
        System.out.println(s.base() + API);
    }

    public String base() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public synchronized void setMaintenance(boolean on) {
        data.addProperty("maintenance", on);
    }

    public synchronized void setMinApiVersion(String version) {
        data.addProperty("minApiVersion", version);
    }

    /** While offline, every connection is closed without an answer, as by an unreachable server. */
    public synchronized void setOffline(boolean on) {
        offline = on;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- request dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (offline) return;
            String path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            requests.add(raw == null ? path : path + "?" + raw);
            Map<String, String> q = form(raw);
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()), q);
            } else if (path.startsWith("/pages/")) {
                JsonElement page = data.getAsJsonObject("pages").get(path.substring("/pages/".length()));
                if (page == null) send(ex, 404, null, null);
                else send(ex, 200, "text/html; charset=utf-8", page.getAsString());
            } else if (path.startsWith("/media/") && path.length() > "/media/".length()) {
                byte[] wav = wav();
                ex.getResponseHeaders().set("Content-Type", "audio/wav");
                ex.sendResponseHeaders(200, wav.length);
                ex.getResponseBody().write(wav);
            } else {
                send(ex, 404, null, null);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized void api(HttpExchange ex, String rest, Map<String, String> q) throws IOException {
        if (data.get("maintenance").getAsBoolean()) {
            send(ex, 503, null, null);
            return;
        }
        if (rest.equals("settings.php")) {
            json(ex, data.get("settings"));
            return;
        }
        int slash = rest.indexOf('/');
        if (slash < 0) {
            send(ex, 404, null, null);
            return;
        }
        if (compareVersions(rest.substring(0, slash), data.get("minApiVersion").getAsString()) < 0) {
            send(ex, 426, null, null);
            return;
        }
        String name = rest.substring(slash + 1);
        if (name.equals("isShow.php")) json(ex, data.get("show"));
        else if (name.equals("token.php")) token(ex, q);
        else if (name.equals("main.php")) json(ex, main());
        else if (name.equals("contents.php")) json(ex, contents(q));
        else if (name.equals("relate.php")) relate(ex, q);
        else if (name.equals("notice.php")) json(ex, notices());
        else if (name.equals("search.php")) json(ex, search(q.get("searchText")));
        else if (name.equals("links.php")) links(ex, q);
        else if (name.equals("edit.php")) edit(ex, q);
        else send(ex, 404, null, null);
    }

    // ---- endpoints ----

    private void token(HttpExchange ex, Map<String, String> q) throws IOException {
        String method = q.get("method");
        String token = q.get("token");
        int idx;
        if ("ADD".equals(method)) {
            idx = tokens.size() + 1;
        } else if ("EDIT".equals(method)) {
            idx = toInt(q.get("idx"), -1);
            if (!tokens.containsKey(idx)) {
                send(ex, 404, null, null);
                return;
            }
        } else {
            send(ex, 400, null, null);
            return;
        }
        tokens.put(idx, token);
        JsonObject o = new JsonObject();
        o.addProperty("idx", idx);
        o.addProperty("token", token);
        json(ex, o);
    }

    private JsonArray main() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("main")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String type = row.get("typeView").getAsString();
            JsonArray list = new JsonArray();
            if (type.equals("NOTI")) {
                // the home row holds the newest notice only
                JsonArray notices = notices();
                if (notices.size() > 0) {
                    JsonObject c = notices.get(0).getAsJsonObject().deepCopy();
                    c.addProperty("type", "NOTI");
                    c.addProperty("thumbnail", "");
                    list.add(c);
                }
            } else {
                list = page(filter(type, null), 1);
            }
            row.add("list", list);
            out.add(row);
        }
        return out;
    }

    private JsonArray contents(Map<String, String> q) {
        return page(filter(q.get("type"), q.get("searchText")), toInt(q.get("page"), 1));
    }

    private void relate(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject item = content(toInt(q.get("idx"), -1));
        if (item == null) {
            send(ex, 404, null, null);
            return;
        }
        String type = q.containsKey("type") ? q.get("type") : item.get("type").getAsString();
        String series = item.get("series").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : filter(type, null)) {
            if (series.equals(c.get("series").getAsString())) list.add(c);
        }
        if ("ASC".equalsIgnoreCase(q.get("sort"))) Collections.reverse(list);
        json(ex, toArray(list));
    }

    private JsonArray notices() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("notices")) list.add(e.getAsJsonObject());
        Collections.sort(list, NEWEST_FIRST);
        return toArray(list);
    }

    private JsonObject search(String text) {
        String[][] keys = {{"etc", "ETC"}, {"movie", "MOVIE"}, {"dramasNew", "DRAMA_NEW"},
                {"dramasEnd", "DRAMA_END"}, {"dramasOneTime", "DRAMA_OLD"}, {"mids", "MID"},
                {"entersNew", "ENTER_NEW"}, {"entersEnd", "ENTER_END"}, {"newsNew", "NEWS_NEW"}};
        JsonObject out = new JsonObject();
        for (String[] k : keys) {
            List<JsonObject> hits = filter(k[1], text);
            JsonObject group = new JsonObject();
            group.addProperty("count", hits.size());
            group.add("list", page(hits, 1));
            out.add(k[0], group);
        }
        return out;
    }

    private void links(HttpExchange ex, Map<String, String> q) throws IOException {
        int idx = toInt(q.get("idx"), -1);
        JsonObject item = content(idx);
        if (item == null) {
            send(ex, 404, null, null);
            return;
        }
        JsonArray types = new JsonArray();
        JsonElement entry = data.getAsJsonObject("links").get(String.valueOf(idx));
        if (entry != null) {
            for (JsonElement e : entry.getAsJsonArray()) {
                String type = e.getAsJsonObject().get("type").getAsString();
                JsonObject t = new JsonObject();
                t.add("idx", e.getAsJsonObject().get("idx"));
                t.addProperty("type", type);
                t.add("url", e.getAsJsonObject().get("url"));
                JsonArray inner = new JsonArray();
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("links")) {
                    JsonObject link = l.getAsJsonObject().deepCopy();
                    link.addProperty("type", type);
                    inner.add(link);
                }
                t.add("links", inner);
                types.add(t);
            }
        }
        JsonObject out = new JsonObject();
        out.add("content", item);
        out.add("links", types);
        json(ex, out);
    }

    private void edit(HttpExchange ex, Map<String, String> q) throws IOException {
        int idx = toInt(q.get("idx"), -1);
        String url = q.get("url");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("links").entrySet()) {
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                // a report names a link type (the site of a content) or one of its links
                JsonArray known = new JsonArray();
                known.add(t);
                known.addAll(t.getAsJsonObject().getAsJsonArray("links"));
                for (JsonElement l : known) {
                    JsonObject link = l.getAsJsonObject();
                    String address = link.get("url").getAsString().replace("{base}", base());
                    if (link.get("idx").getAsInt() == idx && address.equals(url)) {
                        Map<String, String> report = new HashMap<String, String>();
                        report.put("idx", String.valueOf(idx));
                        report.put("url", url);
                        reports.add(report);
                        send(ex, 200, "text/plain; charset=utf-8", "OK");
                        return;
                    }
                }
            }
        }
        send(ex, 404, null, null);
    }

    // ---- data helpers ----

    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        public int compare(JsonObject a, JsonObject b) {
            int c = b.get("created").getAsString().compareTo(a.get("created").getAsString());
            return c != 0 ? c : Integer.compare(b.get("idx").getAsInt(), a.get("idx").getAsInt());
        }
    };

    /** Contents of the type (all when null) whose title contains text (any when null), newest first. */
    private List<JsonObject> filter(String type, String text) {
        String needle = text == null ? "" : text.toLowerCase();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if (type != null && !type.equals(c.get("type").getAsString())) continue;
            if (!c.get("title").getAsString().toLowerCase().contains(needle)) continue;
            out.add(c);
        }
        Collections.sort(out, NEWEST_FIRST);
        return out;
    }

    private JsonObject content(int idx) {
        for (JsonElement e : data.getAsJsonArray("contents")) {
            if (e.getAsJsonObject().get("idx").getAsInt() == idx) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(List<JsonObject> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** Compares dotted version numbers part by part; missing or non-numeric parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- HTTP helpers ----

    private static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body));
    }

    /** Sends the text with {base} replaced, or an empty body when text is null. */
    private void send(HttpExchange ex, int status, String type, String text) throws IOException {
        if (text == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = text.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    /** 0.5 s of 8 kHz mono 16-bit PCM silence with a hand-written RIFF/WAVE header. */
    private static byte[] wav() {
        int rate = 8000;
        int dataLen = rate / 2 * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        return b.array();
    }
}
