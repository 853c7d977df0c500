/*
 * Stand-in for the app's four servers, written for this project (JDK only):
 *   http://feeds.mobility.example/mobile/2/<feed>            JSON feeds computed from StubData
 *   http://<agency>.mobility.example/m/feedback_itouch.php   feedback, plain-text result code
 *   http://telemetry.example/log/                           POST of traveler logs
 *   https://update-check.example/update.json                 update prompt (needs -Dtest.keystore)
 * One process: HttpServer on 127.0.0.1:80, HttpsServer on 127.0.0.1:443; a hosts file
 * (-Djdk.net.hosts.file=stubs/hosts) maps the names to 127.0.0.1. Every answer is computed from
 * the request, the clock and the data set; what the app sent is kept in memory for tests.
 */
package com.ixnonia.stubs;

import com.ixnonia.stubs.StubData.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves JSON feeds, feedback result codes, telemetry log uploads and an update prompt on
 * 127.0.0.1. handle picks the answer from the Host header, the path and whether the exchange is
 * TLS, and anything else gets 404 with {"success":false}. Feeds and feedback codes are built while
 * holding a lock on the shared StubData and written out as ordered JSON. start loads the data,
 * binds port 80, and binds 443 only when -Dtest.keystore is set; later calls return the same
 * instance until stop. Kept requests and hit counts are static and survive stop; only reset clears
 * them.
 */
public final class StubServer {
    /** One feedback request as received: the Host (port dropped), the query decoded once, the answer. */
    public static final class FeedbackRecord {
        public final String host, rawQuery, result;
        public final Map<String, String> params;
        FeedbackRecord(String host, String rawQuery, Map<String, String> params, String result) {
            this.host = host; this.rawQuery = rawQuery; this.params = params; this.result = result;
        }
        @Override public String toString() { return host + " " + params + " -> " + result; }
    }

    private static final String JSON = "application/json; charset=utf-8", FAIL = "{\"success\":false}";
    private static StubServer running;
    private static volatile StubData data;
    private static final List<FeedbackRecord> feedback = new CopyOnWriteArrayList<>();
    private static final List<String> telemetryBodies = new CopyOnWriteArrayList<>();
    private static final List<Integer> telemetryCounts = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { // daemon threads: never keep the JVM alive
        Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });

    // ---- public API ----

    /** Starts the servers once per JVM (127.0.0.1:80, and :443 when -Dtest.keystore is set). */
    public static synchronized StubServer start() {
        if (running != null) return running;
        data();
        StubServer s = new StubServer();
        try {
            s.serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
            String ks = System.getProperty("test.keystore");
            if (ks == null) {
                System.err.println("StubServer: -Dtest.keystore not set, no HTTPS server on 443");
            } else {
                char[] pw = "changeit".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks)) { store.load(in, pw); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pw);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.serve(https);
            }
        } catch (Exception e) {
            s.shutdown();
            throw new IllegalStateException("StubServer could not start: " + e, e);
        }
        return running = s;
    }

    /** Started from a pool thread, because the server's dispatcher thread inherits its daemon flag. */
    private void serve(HttpServer server) throws Exception {
        server.createContext("/", this::handle); server.setExecutor(pool); servers.add(server);
        pool.submit(server::start).get();
    }

    public static synchronized void stop() {
        if (running != null) running.shutdown();
        running = null;
    }

    private void shutdown() {
        for (HttpServer s : servers) s.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the data file (-Dstubs.data, else stubs/server/transit-data.txt) and forgets all kept requests. */
    public static synchronized void reset() {
        try { data = StubData.load(StubData.defaultPath()); } catch (IOException e) { throw new UncheckedIOException(e); }
        feedback.clear(); telemetryBodies.clear(); telemetryCounts.clear(); hits.clear();
    }

    /** The live data set; change it freely (synchronize on it for multi-step edits). */
    public static synchronized StubData data() {
        if (data == null) reset();
        return data;
    }

    public static List<FeedbackRecord> feedbackRecords() { return new ArrayList<>(feedback); }
    public static List<String> telemetryBodies() { return new ArrayList<>(telemetryBodies); }
    public static List<Integer> telemetryEntryCounts() { return new ArrayList<>(telemetryCounts); }
    /** Requests seen for a path, e.g. "/mobile/2/update", "/m/feedback_itouch.php", "/log/", "/update.json". */
    public static int requestCount(String path) { return hits.getOrDefault(path, 0); }
    public static Map<String, Integer> requestCounts() { return new TreeMap<>(hits); }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StubServer running, data " + StubData.defaultPath().toAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            hits.merge(path, 1, Integer::sum);
            boolean tls = ex instanceof HttpsExchange;
            Map<String, String> q = query(raw);
            StubData d = data();
            if (!tls && host.equals("feeds.mobility.example") && path.startsWith("/mobile/2/")) {
                String body; synchronized (d) { body = feed(d, path.substring("/mobile/2/".length()), q); }
                send(ex, body == null ? 404 : 200, JSON, body == null ? FAIL : body);
            } else if (!tls && host.endsWith(".mobility.example") && path.equals("/m/feedback_itouch.php")) {
                String code; synchronized (d) { code = feedbackCode(d, host.substring(0, host.indexOf('.')), q); }
                feedback.add(new FeedbackRecord(host, raw, Collections.unmodifiableMap(q), code));
                send(ex, 200, "text/plain; charset=utf-8", code);
            } else if (!tls && host.equals("telemetry.example") && path.matches("/log/?")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int entries = ex.getRequestMethod().equals("POST") ? countLogs(body) : -1;
                if (entries >= 0) { telemetryBodies.add(body); telemetryCounts.add(entries); }
                send(ex, entries < 0 ? 400 : 200, JSON, entries < 0 ? FAIL : "{\"success\":true}");
            } else if (tls && host.equals("update-check.example") && path.equals("/update.json")) {
                UpdatePrompt u = d.update;
                send(ex, 200, JSON, json(obj("success", true, "title", u.title, "message", u.message, "button_text",
                        u.buttonText, "app_pkg", u.appPkg, "dismissable", u.dismissable, "retry_delay_sec", u.retryDelaySec)));
            } else {
                send(ex, 404, JSON, FAIL);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    /** Query parameters, each decoded once; the first of a repeated name wins. */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) out.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) { // a malformed escape leaves the text as sent
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---- feeds ----

    /**
     * The feed's JSON, or null for an unknown feed. agencies=a,b picks agencies by name (unknown,
     * empty and "null" entries are ignored); stops and arrivals, being keyed by ids, take every
     * agency when the parameter is absent.
     */
    private static String feed(StubData d, String name, Map<String, String> q) {
        Set<String> names = new HashSet<>();
        for (String n : q.getOrDefault("agencies", "").split(",")) if (d.agency(n.trim()) != null) names.add(n.trim());
        boolean all = !q.containsKey("agencies");
        long now = System.currentTimeMillis();
        Map<String, Object> out = obj("success", true);
        List<Object> list = new ArrayList<>();
        switch (name) {
            case "agencies":
                for (Agency a : d.agencies)
                    list.add(obj("id", a.id, "name", a.name, "short_name", a.shortName, "long_name", a.longName,
                            "location", a.location, "position", pos(a.lat, a.lon), "affiliated_agencies", a.nearby));
                out.put("agencies", list); break;
            case "setup": {
                SortedSet<Integer> used = new TreeSet<>();
                for (Agency a : d.agencies) {
                    if (!names.contains(a.name)) continue;
                    List<Object> routes = new ArrayList<>();
                    for (Route r : d.routes) {
                        if (!r.agency.equals(a.name)) continue;
                        routes.add(obj("id", r.id, "short_name", r.shortName, "long_name", r.longName,
                                "color", r.color, "text_color", r.textColor, "segments", r.segments));
                        for (int s : r.segments) used.add(Math.abs(s));
                    }
                    list.add(obj("id", a.id, "routes", routes));
                }
                List<Object> segs = new ArrayList<>();
                for (Segment s : d.segments)
                    if (used.contains(s.id)) segs.add(obj("id", s.id, "points", encodePoints(s.points), "levels", encodeLevels(s.points)));
                out.put("agencies", list); out.put("segments", segs); break;
            }
            case "update": {
                List<Integer> active = new ArrayList<>();
                for (Route r : d.routes) if (r.active && names.contains(r.agency)) active.add(r.id);
                for (Vehicle v : d.vehicles) {
                    if (!active.contains(v.routeId)) continue;
                    double[] p = d.vehicleAt(v, now);
                    Stop near = d.nearestStop(d.route(v.routeId), p[0], p[1]);
                    list.add(obj("id", v.id, "route_id", v.routeId, "call_name", v.callName, "heading", (int) p[2],
                            "speed", v.speedKmh, "current_stop_id", near == null ? null : near.id, "timestamp", now,
                            "position", pos(p[0], p[1]), "load", v.load));
                }
                out.put("active_routes", active); out.put("vehicles", list); break;
            }
            case "stops": {
                List<Object> routes = new ArrayList<>();
                Set<Integer> seen = new HashSet<>();
                for (String id : q.getOrDefault("routes", "").split(",")) {
                    Route r = id.trim().matches("-?\\d+") ? d.route(Integer.parseInt(id.trim())) : null;
                    if (r == null || (!all && !names.contains(r.agency))) continue;
                    routes.add(obj("id", r.id, "stops", r.stops));
                    for (int sid : r.stops) {
                        Stop s = d.stop(sid);
                        if (s != null && seen.add(sid))
                            list.add(obj("id", s.id, "code", s.code, "name", s.name, "position", pos(s.lat, s.lon)));
                    }
                }
                if (flag(q.get("include_routes"))) out.put("routes", routes);
                out.put("stops", list); break;
            }
            case "arrivals": {
                String sid = q.getOrDefault("stop_id", "");
                Stop stop = sid.matches("-?\\d+") ? d.stop(Integer.parseInt(sid)) : null;
                if (stop == null) return FAIL;
                List<long[]> found = new ArrayList<>(); // {time, route, vehicle}
                for (Route r : d.routes) {
                    if (!r.active || !r.stops.contains(stop.id) || r.headwayMinutes <= 0 || (!all && !names.contains(r.agency)))
                        continue;
                    List<Vehicle> vs = d.vehiclesOf(r.id);
                    double kmh = vs.stream().mapToInt(v -> v.speedKmh).average().orElse(20);
                    long offset = Math.round(d.offsetAlong(r, stop) / Math.max(1, kmh) * 3600), head = r.headwayMinutes * 60_000L;
                    // a trip leaves the route's start at every multiple of the headway since the epoch
                    for (long k = Math.floorDiv(now - offset, head) + 1; k * head + offset <= now + 120 * 60_000L; k++)
                        found.add(new long[] {k * head + offset, r.id, vs.isEmpty() ? 0 : vs.get(Math.floorMod(k, vs.size())).id});
                }
                found.sort(Comparator.comparingLong(a -> a[0]));
                for (long[] a : found) list.add(obj("route_id", (int) a[1], "stop_id", stop.id, "vehicle_id", (int) a[2], "timestamp", a[0]));
                out.put("arrivals", list); break;
            }
            case "announcements":
                for (Announcement a : d.announcements) {
                    Agency ag = d.agency(a.agency);
                    if (ag == null || !names.contains(a.agency)) continue;
                    Map<String, Object> m = obj("id", a.id, "title", a.title, "date", a.date, "agency_id", ag.id,
                            "urgent", a.urgent, "has_content", a.html != null && !a.html.isEmpty());
                    if (flag(q.get("contents"))) m.put("html", a.html == null ? "" : a.html);
                    list.add(m);
                }
                out.put("announcements", list); break;
            default:
                return null;
        }
        return json(out);
    }

    private static boolean flag(String v) { return "1".equals(v) || "true".equalsIgnoreCase(v); }

    private static List<Object> pos(double lat, double lon) { return Arrays.asList(lat, lon); }

    /** Google polyline encoding: 1e-5 degree deltas, sign folded into the low bit, 5-bit chunks. */
    static String encodePoints(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            chunks(sb, lat - lastLat < 0 ? ~((lat - lastLat) << 1) : (lat - lastLat) << 1);
            chunks(sb, lon - lastLon < 0 ? ~((lon - lastLon) << 1) : (lon - lastLon) << 1);
            lastLat = lat; lastLon = lon;
        }
        return sb.toString();
    }

    /**
     * One zoom level per point, unsigned, from the shape: the ends and each point where the line
     * changes direction 3 (kept from zoom 15), a point on a straight stretch 1 (from zoom 17).
     */
    static String encodeLevels(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pts.size(); i++)
            chunks(sb, i == 0 || i == pts.size() - 1 || turns(pts.get(i - 1), pts.get(i), pts.get(i + 1)) ? 3 : 1);
        return sb.toString();
    }

    /** Whether the line a-b-c turns at b: it goes back, or the two legs are more than about half a degree apart. */
    private static boolean turns(double[] a, double[] b, double[] c) {
        double y1 = b[0] - a[0], x1 = b[1] - a[1], y2 = c[0] - b[0], x2 = c[1] - b[1];
        return x1 * x2 + y1 * y2 <= 0 || Math.abs(x1 * y2 - y1 * x2) > 0.01 * Math.hypot(x1, y1) * Math.hypot(x2, y2);
    }

    private static void chunks(StringBuilder sb, long v) {
        for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
    }

    // ---- feedback and telemetry ----

    /** "1" accepted; "-5" no email, "-2" invalid email, "-3" no comment; "0" refused. */
    private static String feedbackCode(StubData d, String hostAgency, Map<String, String> q) {
        for (String p : new String[] {"org", "type", "comments", "os", "model", "ver", "email"}) if (!q.containsKey(p)) return "0";
        String org = q.get("org").trim(), email = q.get("email").trim();
        if (d.agency(org) == null || !org.equals(hostAgency)) return "0";
        if (email.isEmpty()) return "-5";
        // a mail domain must be able to receive mail: the reserved .invalid one cannot
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || email.endsWith(".invalid")) return "-2";
        return q.get("comments").trim().isEmpty() ? "-3" : "1";
    }

    /**
     * Entries of the root object's "logs" array, or -1 unless the body is one well-nested JSON
     * object holding such an array (a light check: brackets, strings and the "logs" key only).
     */
    static int countLogs(String body) {
        String s = body.trim(), key = null;
        StringBuilder open = new StringBuilder(), str = null;
        int count = -1;
        if (!s.startsWith("{")) return -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (str != null) { // inside a string
                if (c == '\\' && i + 1 < s.length()) str.append(s.charAt(++i));
                else if (c == '"') { key = str.toString(); str = null; }
                else str.append(c);
            } else if (c == '"') {
                str = new StringBuilder();
            } else if (c == '{' || c == '[') {
                if (open.length() == 0 && i > 0) return -1; // text after the root object
                open.append(c);
                if (c == '[' && open.length() == 2 && "logs".equals(key)) count = 0;
                else if (c == '{' && open.toString().equals("{[{") && count >= 0) count++;
            } else if (c == '}' || c == ']') {
                if (open.length() == 0 || open.charAt(open.length() - 1) != (c == '}' ? '{' : '[')) return -1;
                open.setLength(open.length() - 1);
            } else if (c != ':' && !Character.isWhitespace(c)) {
                key = null; // a value or ',' came between the last string and any "["
            }
        }
        return open.length() == 0 && str == null ? count : -1;
    }

    // ---- JSON writing ----

    /** An ordered object from name/value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String json(Object v) { StringBuilder sb = new StringBuilder(); write(sb, v); return sb.toString(); }

    private static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) {
            sb.append(v);
        } else if (v instanceof Double) { // at most 6 decimals, always with a point
            String t = BigDecimal.valueOf((Double) v).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            sb.append(t.contains(".") ? t : t + ".0");
        } else if (v instanceof Map || v instanceof Collection) {
            boolean isMap = v instanceof Map;
            sb.append(isMap ? '{' : '[');
            for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                if (sb.charAt(sb.length() - 1) != (isMap ? '{' : '[')) sb.append(',');
                if (isMap) { write(sb, String.valueOf(((Map.Entry<?, ?>) o).getKey())); sb.append(':'); o = ((Map.Entry<?, ?>) o).getValue(); }
                write(sb, o);
            }
            sb.append(isMap ? '}' : ']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
