/*
 * Data set of the stand-in for the app's four servers (see StubServer), written for this project.
 * Reads the line-based data file (transit-data.txt) and does the geometry the feeds need: route
 * lines, vehicle positions that move with the clock, and stop offsets along a route. Fields are
 * public so tests can change the data; the server reads it while holding this object's monitor.
 */
package com.ixnonia.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StubData {
    public static class Agency {
        public int id; public String name, shortName, longName, location; public double lat, lon;
        public List<String> nearby = new ArrayList<>();
    }
    public static class Route {
        public int id, headwayMinutes; public String agency, shortName, longName, color, textColor;
        public boolean active; public List<Integer> segments = new ArrayList<>(), stops = new ArrayList<>();
    }
    public static class Segment { public int id; public List<double[]> points = new ArrayList<>(); } // {lat, lon}
    public static class Stop { public int id; public String code, name; public double lat, lon; }
    public static class Vehicle { public int id, routeId, speedKmh; public String callName; public double load; }
    public static class Announcement { public int id; public String agency, date, title, html; public boolean urgent; }
    public static class UpdatePrompt {
        public String title, message, buttonText, appPkg; public boolean dismissable; public int retryDelaySec;
    }

    public final List<Agency> agencies = new ArrayList<>();
    public final List<Route> routes = new ArrayList<>();
    public final List<Segment> segments = new ArrayList<>();
    public final List<Stop> stops = new ArrayList<>();
    public final List<Vehicle> vehicles = new ArrayList<>();
    public final List<Announcement> announcements = new ArrayList<>();
    public UpdatePrompt update = new UpdatePrompt();

    /** The file named by -Dstubs.data, else stubs/server/transit-data.txt under the working dir. */
    public static Path defaultPath() {
        return Paths.get(System.getProperty("stubs.data", "stubs/server/transit-data.txt"));
    }

    /** Reads records "kind|field|field..." one per line; blank lines and '#' lines are skipped. */
    public static StubData load(Path file) throws IOException {
        StubData d = new StubData();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try { d.add(line.split("\\|", -1)); }
            catch (RuntimeException e) { throw new IOException(file + ":" + (n + 1) + ": bad record: " + line, e); }
        }
        return d;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "agency": { Agency a = new Agency(); agencies.add(a);
                a.id = num(f[1]); a.name = f[2]; a.shortName = f[3]; a.longName = f[4]; a.location = f[5];
                a.lat = dbl(f[6]); a.lon = dbl(f[7]);
                for (String s : f[8].split(",")) if (!s.trim().isEmpty()) a.nearby.add(s.trim());
                break; }
            case "route": { Route r = new Route(); routes.add(r);
                r.id = num(f[1]); r.agency = f[2]; r.shortName = f[3]; r.longName = f[4]; r.color = f[5]; r.textColor = f[6];
                r.active = f[7].equals("yes"); r.headwayMinutes = num(f[8]); r.segments = nums(f[9]); r.stops = nums(f[10]);
                break; }
            case "segment": { Segment s = new Segment(); segments.add(s);
                s.id = num(f[1]);
                for (String p : f[2].trim().split("\\s+")) s.points.add(new double[] {dbl(p.split(",")[0]), dbl(p.split(",")[1])});
                break; }
            case "stop": { Stop s = new Stop(); stops.add(s);
                s.id = num(f[1]); s.code = f[2]; s.name = f[3]; s.lat = dbl(f[4]); s.lon = dbl(f[5]);
                break; }
            case "vehicle": { Vehicle v = new Vehicle(); vehicles.add(v);
                v.id = num(f[1]); v.routeId = num(f[2]); v.callName = f[3]; v.load = dbl(f[4]); v.speedKmh = num(f[5]);
                break; }
            case "announcement": { Announcement a = new Announcement(); announcements.add(a);
                a.id = num(f[1]); a.agency = f[2]; a.date = f[3]; a.urgent = f[4].equals("yes"); a.title = f[5]; a.html = f[6];
                break; }
            case "update":
                update.title = f[1]; update.message = f[2]; update.buttonText = f[3]; update.appPkg = f[4];
                update.dismissable = f[5].equals("yes"); update.retryDelaySec = num(f[6]);
                break;
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private static int num(String s) { return Integer.parseInt(s.trim()); }
    private static double dbl(String s) { return Double.parseDouble(s.trim()); }
    private static List<Integer> nums(String s) {
        List<Integer> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(num(p));
        return out;
    }

    // ---- look-ups (null when absent) ----

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }
    public Agency agency(String name) { return first(agencies, a -> a.name.equals(name)); }
    public Route route(int id) { return first(routes, r -> r.id == id); }
    public Segment segment(int id) { return first(segments, s -> s.id == Math.abs(id)); }
    public Stop stop(int id) { return first(stops, s -> s.id == id); }
    public List<Vehicle> vehiclesOf(int routeId) { return vehicles.stream().filter(v -> v.routeId == routeId).collect(Collectors.toList()); }

    // ---- geometry ----

    /** Metres between two {lat, lon} points (flat-earth approximation, fine over a few km). */
    static double metres(double[] a, double[] b) {
        double dx = (b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.hypot(dx, b[0] - a[0]) * 111_195.0;
    }

    /** The route's line: its segments' points in order (a negative id runs backwards), joins kept once. */
    public List<double[]> line(Route r) {
        List<double[]> out = new ArrayList<>();
        for (int id : r.segments) {
            Segment s = segment(id);
            if (s == null) continue;
            List<double[]> pts = new ArrayList<>(s.points);
            if (id < 0) Collections.reverse(pts);
            for (double[] p : pts) if (out.isEmpty() || !Arrays.equals(out.get(out.size() - 1), p)) out.add(p);
        }
        return out;
    }

    /**
     * Where a vehicle is at epoch time ms: {lat, lon, heading degrees}. It drives out along the
     * line and back (or round, if the line is a loop) at its speed; a route's vehicles are spaced
     * evenly around that circuit.
     */
    public double[] vehicleAt(Vehicle v, long ms) {
        Route r = route(v.routeId);
        List<double[]> path = r == null ? new ArrayList<>() : line(r);
        if (path.isEmpty()) return new double[] {0, 0, 0};
        boolean loop = Arrays.equals(path.get(0), path.get(path.size() - 1));
        for (int i = path.size() - 2; i >= 0 && !loop; i--) path.add(path.get(i)); // and back again
        double total = 0;
        for (int i = 1; i < path.size(); i++) total += metres(path.get(i - 1), path.get(i));
        if (total == 0) return new double[] {path.get(0)[0], path.get(0)[1], 0};
        List<Vehicle> mates = vehiclesOf(v.routeId);
        double d = (ms / 1000.0 * v.speedKmh / 3.6 + total * Math.max(0, mates.indexOf(v)) / Math.max(1, mates.size())) % total;
        for (int i = 1; ; i++) {
            double[] a = path.get(i - 1), b = path.get(i);
            double leg = metres(a, b);
            if (d <= leg || i == path.size() - 1) {
                double t = leg == 0 ? 0 : Math.min(1, d / leg);
                double heading = Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0]));
                return new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, Math.round(heading + 360) % 360};
            }
            d -= leg;
        }
    }

    /** Metres along the route's line to the line point nearest the stop (each leg sampled). */
    public double offsetAlong(Route r, Stop s) {
        List<double[]> path = line(r);
        double[] p = {s.lat, s.lon};
        double best = Double.MAX_VALUE, bestOffset = 0, run = 0;
        for (int i = 1; i < path.size(); i++) {
            double[] a = path.get(i - 1), b = path.get(i);
            double leg = metres(a, b);
            for (int k = 0; k <= 50; k++) {
                double t = k / 50.0, dist = metres(p, new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
                if (dist < best) { best = dist; bestOffset = run + leg * t; }
            }
            run += leg;
        }
        return bestOffset;
    }

    /** The route's stop nearest to a point, or null. */
    public Stop nearestStop(Route r, double lat, double lon) {
        return r.stops.stream().map(this::stop).filter(Objects::nonNull)
                .min(Comparator.comparingDouble(s -> metres(new double[] {lat, lon}, new double[] {s.lat, s.lon}))).orElse(null);
    }
}
