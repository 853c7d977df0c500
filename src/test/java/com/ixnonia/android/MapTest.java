/*
 * Tests the home screen's map tab with agency metro. It covers route lines, stops by zoom, live
 * vehicles, a stop's arrival times, a vehicle's balloon, my location, and the alerts for airplane
 * mode, a lost connection and no routes in service. open saves the agency and routes, launches
 * MapHomeActivity, takes the BusMapActivity from the map view's context and waits for loading to
 * end. Drawing is checked through Recorder, a Canvas that notes path colours, dashes, vertices and
 * circles instead of pixels. Vehicles move when the scheduled alarms are fired, and server data is
 * changed only while holding StubServer.data()'s lock.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.maps.GeoPoint;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.android.adapters.RouteArrivalsAdapter;
import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.view.BalloonView;
import com.ixnonia.android.view.VehicleOverlayItem;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.FeedsClient;
import com.ixnonia.feeds.dto.Segment;
import com.ixnonia.feeds.dto.Vehicle;
import com.ixnonia.feeds.model.SetupFeed;
import com.ixnonia.feeds.parse.SetupFeedParser;
import com.ixnonia.android.model.ParcelableGeoPoint;
import com.ixnonia.stubs.StubData;
import com.ixnonia.stubs.StubServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** The home screen's map, with agency metro chosen; a screen large enough to hold its routes at zoom 16. */
@RunWith(IxnoniaTestRunner.class)
@Config(qualifiers = "w2000dp-h2000dp")
public class MapTest {
    private final AppDriver device = new AppDriver();
    /**
     * Set by open; every test calls open first except the two that drive an adapter or FeedsClient
     * directly.
     */
    private BusMapActivity map;

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    /** Saves the agency and routes as the first-run screens do, starts the home screen and waits for the stops. */
    private void open(Integer... routes) {
        Settings2.loadSettings(AppDriver.app());
        Settings2.setLocalAgency("metro");
        Settings2.setSelectedRouteIds(Arrays.asList(routes));
        Settings2.saveSettings(AppDriver.app());
        device.launch(MapHomeActivity.class);
        TabHost tabs = device.current().findViewById(android.R.id.tabhost);
        // The map view inside the current tab has the BusMapActivity as its context, so the cast
        // reaches the activity that owns the overlays.
        map = (BusMapActivity) tabs.getCurrentView().findViewById(R.id.mapview).getContext();
        // The loading layout goes away once the stops are in; until then waitFor keeps stepping.
        device.waitFor("the stops", () -> map.loadingLayout.getVisibility() == View.GONE);
    }

    /** Draws the map as the screen would, recording what the overlays paint. */
    private Recorder draw() {
        Recorder canvas = new Recorder();
        // Drawing the whole map view runs every overlay, at the current zoom, into the recorder.
        map.mapView.draw(canvas);
        return canvas;
    }

    private List<String> routeLines() {
        Recorder canvas = new Recorder();
        // Only the route overlay is drawn, without its shadow pass, so the result is just the
        // route paths in drawing order.
        map.routeOverlay.draw(canvas, map.mapView, false);
        return canvas.paths;
    }

    static final class Recorder extends Canvas {
        final List<String> paths = new ArrayList<>();
        final List<float[]> vertices = new ArrayList<>(); // fraction, x, y of each point a path goes through
        final List<RectF> arcs = new ArrayList<>();

        @Override
        public void drawPath(Path path, Paint paint) {
            // A path becomes its paint's colour in hex, alpha first, so 0xffd03030 reads
            // "ffd03030", plus " dashed" when a path effect is set.
            paths.add(Integer.toHexString(paint.getColor()) + (paint.getPathEffect() != null ? " dashed" : ""));
            // approximate(0.5f) turns the path into points no more than half a pixel off it, so a
            // turn in the line shows up as a vertex.
            vertices.add(path.approximate(0.5f));
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            arcs.add(new RectF(oval));
        }

        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
            // Circles are kept as their bounding box beside the arcs, so stop markers and the
            // accuracy circle are counted together.
            arcs.add(new RectF(x - radius, y - radius, x + radius, y + radius));
        }
    }

    private static GeoPoint point(double lat, double lon) {
        // Rounds degrees to whole microdegrees in double precision; it is used for the server's
        // line and for a location fix.
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    /** A position as the feed parser reads it, through floats. */
    private static GeoPoint position(double lat, double lon) {
        // Going through float can land a unit away from point() for the same degrees, so stops and
        // map centres are compared this way.
        return new GeoPoint(Math.round((float) lat * 1E6f), Math.round((float) lon * 1E6f));
    }

    /** A tap on the map (dx, dy pixels off the point), a moment after the last one: two within 300 ms zoom in. */
    private void tapMap(GeoPoint at, int dx, int dy) throws InterruptedException {
        // Both the wall clock and the looper's clock move past 300 ms, so this tap never pairs
        // with the previous one into a zoom.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // The point is projected to screen pixels at the current zoom, then a down and an up 10 ms
        // apart make a short tap there.
        android.graphics.Point p = map.mapView.getProjection().toPixels(at, null);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x + dx, p.y + dy, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x + dx, p.y + dy, 0));
        device.step();
    }

    private static View find(View v, String text) {
        // Depth first and whole text only, including hidden views; the first match wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        // A hidden view hides its whole subtree; texts are gathered depth first, parents before
        // children.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a check after tapping its button sees no dialog.
        return d != null && d.isShowing() ? d : null;
    }

    private static boolean dialogSays(String text) {
        return dialog() != null && find(dialog().getWindow().getDecorView(), text) != null;
    }

    private static void tapDialog(String button) {
        find(dialog().getWindow().getDecorView(), button).performClick();
        AppDriver.idle();
    }

    private List<GeoPoint> stopPoints() {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < map.stopOverlay.size(); i++) points.add(map.stopOverlay.getItem(i).getPoint());
        return points;
    }

    private VehicleOverlayItem vehicle(String callName) {
        for (int i = 0; i < map.vehicleOverlay.size(); i++) {
            VehicleOverlayItem item = (VehicleOverlayItem) map.vehicleOverlay.getItem(i);
            // Matches the title the marker shows, the vehicle's call name; returns null when no
            // vehicle has it.
            if (item.getDisplayTitle().equals(callName)) return item;
        }
        return null;
    }

    // ---- route lines, stops and live vehicles ----

    @Test
    public void mapShowsTheChosenRouteItsStopsAndVehiclesAndMovesThem() throws Exception {
        open(1);
        // The first opening asks a one-time question, and its OK saves the flag waited on below.
        assertTrue(dialogSays("Help improve transit"));
        tapDialog("OK");
        device.waitFor("the prompt seen", () -> PreferenceStore.getBooleanPreference(AppDriver.app(), "has_seen_traveler_propmpt", false));
        assertEquals(position(40.1030, -70.0870), map.mapView.getMapCenter());

        StubData data = StubServer.data();
        assertEquals(1, map.routeOverlay.routes.size());
        List<GeoPoint> line = new ArrayList<>();
        // Segment points are joined into one list, dropping a point equal to the one before it
        // where a segment starts at the last one's end. The result must equal the server's line
        // for route 1.
        for (Segment s : (List<Segment>) ((Route) map.routeOverlay.routes.get(0)).segments) {
            for (Object p : s.points) {
                GeoPoint g = ((ParcelableGeoPoint) p).point;
                if (line.isEmpty() || !line.get(line.size() - 1).equals(g)) line.add(g);
            }
        }
        List<GeoPoint> expected = new ArrayList<>();
        for (double[] p : data.line(data.route(1))) expected.add(point(p[0], p[1]));
        assertEquals(expected, line);

        // Stops are shown from zoom 16, and a draw at that zoom comes before the stop overlay is
        // read; the set comparison ignores their order.
        map.mapView.getController().setZoom(16);
        draw();
        Set<GeoPoint> stops = new HashSet<>();
        for (int id : data.route(1).stops) stops.add(position(data.stop(id).lat, data.stop(id).lon));
        assertEquals(stops, new HashSet<>(stopPoints()));

        assertEquals(2, map.vehicleOverlay.size());
        GeoPoint before = vehicle("R-11").getPoint();
        assertTrue(vehicle("R-12") != null);
        // Firing the scheduled alarms after a short sleep brings the next vehicle update. The
        // count afterwards shows the vehicles moved rather than being added again.
        Thread.sleep(300);
        AppDriver.fireAlarms();
        device.waitFor("a vehicle to move", () -> !vehicle("R-11").getPoint().equals(before));
        assertEquals(2, map.vehicleOverlay.size());
        // a route the feed gives no colour still loads, uncoloured
        SetupFeed feed = SetupFeedParser.parseSetupFeed("{\"agencies\":[{\"id\":1,\"routes\":[{\"id\":9,\"color\":null}]}]}");
        assertEquals(0, ((Route) feed.agencies.get(0).routes.get(0)).color);
    }

    @Test
    public void connectedSegmentsOfTheSameRoutesMakeOnePolylineAndSharedOnesAreDashed() {
        open(1, 2);
        // Each route draws its own run of pieces. A shared segment appears twice in each run,
        // dashed once in each route's colour.
        map.mapView.getController().setZoom(16);
        // 101 | 102 shared | 103 of the Red Line, then 104 | 102 | 105 of the Blue Line
        assertEquals(Arrays.asList("ffd03030", "ffd03030 dashed", "ff2a5bd7 dashed", "ffd03030",
                "ff2a5bd7", "ffd03030 dashed", "ff2a5bd7 dashed", "ff2a5bd7"), routeLines());
        // With only the Red Line left, 102 is no longer shared, so 101 to 103 join into one solid
        // path.
        map.routeOverlay.setRoutes(map.routes.subList(0, 1));
        assertEquals(Arrays.asList("ffd03030"), routeLines());
    }

    @Test
    public void aLineKeepsThePointsWhereItTurnsAtTheDefaultZoom() {
        synchronized (StubServer.data()) {
            // Route 3 is out of service unless set here, as the test with routes 1, 2 and 3 shows.
            StubServer.data().route(3).active = true;
        }
        open(3);
        // The map opens at zoom 15, below the level at which stops show.
        assertEquals(15, map.mapView.getZoomLevel());
        android.graphics.Point corner = map.mapView.getProjection().toPixels(position(40.0950, -70.1000), null); // segment 106 turns here
        float[] line = draw().vertices.get(0);
        boolean through = false;
        // A vertex of the first path within one pixel of the corner in both x and y counts as
        // passing through it.
        for (int i = 0; i < line.length; i += 3) through |= Math.abs(line[i + 1] - corner.x) < 1 && Math.abs(line[i + 2] - corner.y) < 1;
        assertTrue(through);
    }

    @Test
    public void stopsShowFromZoom16ByTheZoomButtonsOrADoubleTap() throws Exception {
        open(1);
        assertEquals(15, map.mapView.getZoomLevel());
        // At zoom 15 nothing round is drawn, so there are no stop markers.
        assertEquals(0, draw().arcs.size());
        find(map.mapView, "+").performClick();
        Recorder zoomed = draw();
        // One click on "+" reaches zoom 16, and the six stops of route 1 appear.
        assertEquals(6, map.stopOverlay.size());
        assertTrue(zoomed.arcs.size() >= 12); // an outline and a slice each
        find(map.mapView, "-").performClick();
        assertEquals(0, draw().arcs.size());

        // A second down at the same spot right after the first tap makes the double tap; the zoom
        // changes before any further up.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 900, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1000, 900, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000, 900, 0));
        assertEquals(16, map.mapView.getZoomLevel());
        draw();
        assertEquals(6, map.stopOverlay.size());
    }

    @Test
    public void onlyRoutesInServiceAreShown() {
        synchronized (StubServer.data()) {
            // With route 2 out of service, only route 1 of the three asked for is shown, with its
            // six stops and two vehicles.
            StubServer.data().route(2).active = false;
        }
        open(1, 2, 3);
        assertEquals(1, map.routes.size());
        assertEquals("Red Line", ((Route) map.routes.get(0)).longName);
        map.mapView.getController().setZoom(16);
        draw();
        assertEquals(6, map.stopOverlay.size());
        assertEquals(2, map.vehicleOverlay.size());
    }

    // ---- tap a stop for its routes and arrival times, a vehicle for its balloon ----

    /** The server's arrival times (epoch ms) at a stop, by route. */
    private static Map<Integer, List<Long>> serverArrivals(int stopId) throws Exception {
        // Asks StubServer directly, so the test knows the arrival timestamps the screen works
        // from.
        URL url = new URL("http://feeds.mobility.example/mobile/2/arrivals?agencies=metro&stop_id=" + stopId);
        String body = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The pattern relies on the keys coming in this order in each arrival object; times are
        // grouped by route id.
        Matcher m = Pattern.compile("\"route_id\":(\\d+),\"stop_id\":\\d+,\"vehicle_id\":\\d+,\"timestamp\":(\\d+)").matcher(body);
        Map<Integer, List<Long>> times = new HashMap<>();
        while (m.find()) times.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new ArrayList<>()).add(Long.valueOf(m.group(2)));
        return times;
    }

    /** How a row words the arrivals at time now: the two soonest within the hour, one minute as "<1", none as "--". */
    private static String arrivals(List<Long> times, long now) {
        List<String> shown = new ArrayList<>();
        // Minutes are floored and only times of 60 minutes or less are kept. So 90 s away gives 1,
        // shown as "<1", while 30 s gives 0, shown as nothing but still taking one of the two
        // places. For example, 90 s and 330 s away make "<1 & 5 mins".
        times.stream().filter(t -> t > now).map(t -> Math.floorDiv(t - now, 60000)).filter(m -> m <= 60).sorted().limit(2)
                .forEach(m -> { if (m == 1) shown.add("<1"); else if (m > 1) shown.add(String.valueOf(m)); });
        return shown.isEmpty() ? "--" : String.join(" & ", shown) + " mins";
    }

    private static String row(ListAdapter adapter, int i) {
        return String.join(" ", texts(adapter.getView(i, null, new FrameLayout(AppDriver.app())), new ArrayList<>()));
    }

    private List<String> rows() {
        ListAdapter adapter = ((ListView) map.stopCallout.findViewById(android.R.id.list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(row(adapter, i));
        return rows;
    }

    @Test
    public void tappedStopShowsItsRoutesWithTheMinutesTheServerComputed() throws Exception {
        open(1, 2);
        map.mapView.getController().setZoom(16);
        draw();
        // Times are fetched before the tap, and the row is checked against now taken before and
        // after, since a minute can roll over while the arrivals load.
        Map<Integer, List<Long>> times = serverArrivals(1003);
        long before = System.currentTimeMillis();
        tapMap(position(40.1000, -70.0900), 20, 20); // Central Station; the stop's tap area is centred on it
        // A row ending in "..." has no times yet; both rows must be filled.
        device.waitFor("the arrival times", () -> rows().size() == 2 && !rows().get(0).endsWith("...") && !rows().get(1).endsWith("..."));
        long after = System.currentTimeMillis();
        assertEquals(View.VISIBLE, map.stopCallout.getVisibility());
        assertEquals(Arrays.asList("Central Station", "M03", "ROUTE", "ARRIVALS"), texts(map.stopCallout, new ArrayList<>()).subList(0, 4));
        for (int route = 1; route <= 2; route++) {
            String row = rows().get(route - 1), name = route + (route == 1 ? " Red Line " : " Blue Line ");
            assertTrue(row, row.equals(name + arrivals(times.get(route), before)) || row.equals(name + arrivals(times.get(route), after)));
        }
        // a row's badge takes its route's colour
        View badge = ((ListView) map.stopCallout.findViewById(android.R.id.list)).getAdapter().getView(0, null, new FrameLayout(map)).findViewById(R.id.routeShortNameField);
        // Route 1's badge has the same colour as the red route line.
        assertEquals(0xffd03030, ((ColorDrawable) badge.getBackground()).getColor());

        // predictions name their route by its id as text
        Bundle predictions = new Bundle();
        // The minutes are given unsorted and the row shows them sorted; route 1, absent from this
        // broadcast, goes back to "...".
        predictions.putSerializable("2", new ArrayList<>(Arrays.asList(7, 3)));
        AppDriver.app().sendBroadcast(new Intent("arrival_prediction_broadcast_key").putExtras(predictions));
        device.step();
        assertEquals(Arrays.asList("1 Red Line ...", "2 Blue Line 3 & 7 mins"), rows());
    }

    @Test
    public void tappedVehicleShowsItsBalloonUntilItOrTheMapIsTapped() throws Exception {
        open(1);
        map.mapView.getController().setZoom(16);
        GeoPoint bus = vehicle("R-12").getPoint(); // the last marker, offered a tap first
        int stopId = 0;
        // The vehicle's current stop, read from the app's data, names the balloon's third line.
        for (Vehicle v : (List<Vehicle>) map.dataModel.vehicles) if (v.callName.equals("R-12")) stopId = v.currentStopId;
        draw();
        tapMap(bus, 0, -5);
        View balloon = null;
        // The balloon is a child of the map view; the last one found is kept.
        for (int i = 0; i < map.mapView.getChildCount(); i++) if (map.mapView.getChildAt(i) instanceof BalloonView) balloon = map.mapView.getChildAt(i);
        assertEquals(Arrays.asList("R-12 (80% full)", "1: Red Line", StubServer.data().stop(stopId).name), texts(balloon, new ArrayList<>()));
        // Tapping the balloon hides it; a second tap on the vehicle shows the same view again.
        balloon.findViewById(R.id.balloon_main_layout).performClick();
        assertEquals(View.GONE, balloon.getVisibility());

        tapMap(bus, 0, -5);
        assertEquals(View.VISIBLE, balloon.getVisibility());
        // the open balloon follows its vehicle with the vehicle's new data
        synchronized (StubServer.data()) {
            // A load of 0.5 is shown as "50% full". The wait reads the same balloon view, so the
            // open balloon is updated, not replaced.
            for (StubData.Vehicle v : StubServer.data().vehicles) if (v.callName.equals("R-12")) v.load = 0.5;
        }
        Thread.sleep(300);
        AppDriver.fireAlarms();
        View shown = balloon;
        device.waitFor("the new load", () -> texts(shown, new ArrayList<>()).get(0).equals("R-12 (50% full)"));
        tapMap(position(40.0950, -70.1000), 0, 0);
        assertEquals(View.GONE, balloon.getVisibility());
    }

    @Test
    public void arrivalRowsShowTheTwoSoonestOrDashesAndStartOverForANewStop() {
        // Drives the adapter without the map: route 1's minutes are unsorted, route 2 has only 0
        // and route 3 has none.
        RouteArrivalsAdapter adapter = new RouteArrivalsAdapter(AppDriver.app());
        HashMap<Integer, List<Integer>> minutes = new HashMap<>();
        for (int id = 1; id <= 3; id++) {
            Route route = new Route(id);
            route.shortName = "" + id;
            route.longName = "Line";
            adapter.addRoute(route);
        }
        minutes.put(1, new ArrayList<>(Arrays.asList(12, 1, 5)));
        minutes.put(2, new ArrayList<>(Arrays.asList(0)));
        minutes.put(3, new ArrayList<>());
        adapter.setArrivals(minutes);
        // A 1 is worded "<1", and the two soonest are 1 and 5; a lone 0 shows dashes just like an
        // empty list.
        assertEquals("1 Line <1 & 5 mins", row(adapter, 0));
        assertEquals("2 Line --", row(adapter, 1));
        assertEquals("3 Line --", row(adapter, 2));

        // After clear, a route added without arrivals shows "..." until times are set.
        adapter.clear();
        adapter.addRoute(new Route(1));
        assertTrue(row(adapter, 0).endsWith(" ..."));
    }

    @Test
    public void arrivalsComeByRouteIdAndOnlyWithinTheHour() throws Exception {
        List<Bundle> got = new ArrayList<>();
        AppDriver.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts carrying route 1's key are kept; each key of the extras is a
                // route id as text holding a list of minutes.
                if (intent.hasExtra("1")) got.add(intent.getExtras());
            }
        }, new IntentFilter("arrivals_test"));
        long now = System.currentTimeMillis();
        // At least one arrival is more than 65 minutes away, so the 0 to 60 check below shows that
        // the client drops it.
        assertTrue(serverArrivals(1003).get(1).stream().anyMatch(t -> t - now > 65 * 60000)); // the server looks two hours ahead
        new FeedsClient(AppDriver.app(), ((IxnoNiaApp) AppDriver.app()).getQueue()).fetchArrivals(Arrays.asList("metro"), 1003, "arrivals_test");
        device.waitFor("the arrivals", () -> !got.isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), got.get(0).keySet());
        for (String route : got.get(0).keySet()) {
            for (Object m : (List<?>) got.get(0).get(route)) assertTrue(route + ": " + m, (Integer) m >= 0 && (Integer) m <= 60);
        }
    }

    // ---- my location, airplane-mode alerts, no routes, the Menu key ----

    private ToggleButton locationButton() {
        return ((View) map.mapView.getParent()).findViewById(R.id.locationButton);
    }

    /** Turns the location sources on or off for every LocationManager of the app, as the one system service would. */
    private void sources(boolean gps, boolean network) {
        // Both the app's and the activity's managers are set, so whichever one the map asks
        // agrees.
        for (Context c : new Context[] {AppDriver.app(), map}) {
            ShadowLocationManager manager = shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE));
            manager.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
            manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        }
    }

    /** Airplane mode as the system sets and announces it. */
    private void airplane(boolean on) {
        android.provider.Settings.System.putInt(AppDriver.app().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        // The setting is written before the broadcast, so a receiver reading it sees the new
        // state.
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        device.step();
    }

    private void network(boolean on) {
        AppDriver.network(on);
        device.step();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // on an extra large screen the options panel does not open
    public void myLocationShowsTheFixAndCentresOnItAndTheMenuKeyOpensTheOverflow() {
        open(1);
        // Turning location on adds the overlay, and a GPS fix is then delivered through the app's
        // LocationManager.
        locationButton().performClick();
        assertTrue(map.mapView.getOverlays().contains(map.locationOverlay));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.110);
        fix.setLongitude(-70.080);
        fix.setAccuracy(25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        device.step();
        // The map centres exactly on the fix, compared through point() since the fix carries
        // doubles.
        assertEquals(point(40.110, -70.080), map.mapView.getMapCenter());
        // The first arc is the accuracy circle, centred across the view and wider than 4 px for 25
        // m.
        RectF accuracy = draw().arcs.get(0);
        assertEquals(map.mapView.getWidth() / 2, accuracy.centerX(), 1);
        assertTrue(accuracy.width() > 4);

        // The Menu key goes down then up to the map activity; on this small screen the overflow
        // opens as a dialog listing the items.
        map.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        map.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        device.step();
        assertTrue(dialogSays("More") && dialogSays("About") && dialogSays("Send feedback") && dialogSays("Change agency"));
    }

    @Test
    public void withoutGpsOrWithoutAnySourceTheMapSaysSoAndTheSettingsCanTurnItOn() {
        open(1);
        sources(false, true);
        locationButton().performClick();
        assertTrue(dialogSays("For the most accurate location enable Use GPS satellites in settings."));
        // With only the network source, the dialog suggests GPS but location stays on; Skip closes
        // it and the next click turns location off.
        assertTrue(locationButton().isChecked() && map.locationOverlay.isMyLocationEnabled());
        tapDialog("Skip");
        locationButton().performClick();
        assertFalse(map.mapView.getOverlays().contains(map.locationOverlay));

        sources(false, false);
        locationButton().performClick();
        assertTrue(dialogSays("Please enable a My Location source in settings."));
        // With no source at all, location is refused and the button unchecks.
        assertFalse(locationButton().isChecked());
        tapDialog("Settings");
        ShadowActivity host = shadowOf(device.current());
        ShadowActivity.IntentForResult settings = host.getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // GPS is turned on before the result comes back. On return the map finds a source and
        // turns location on, even though the result is RESULT_CANCELED.
        sources(true, false);
        host.callOnActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(locationButton().isChecked() && map.locationOverlay.isMyLocationEnabled());
    }

    @Test
    public void airplaneModeOnThenOffAlertsEachAndReloadsTheMapAfter() {
        open(1);
        // Opening About on top and going back pauses and resumes the map's activity before the
        // alerts.
        device.open(new Intent(AppDriver.app(), AboutActivity.class)); // alerts go to the screen in front
        device.back();
        airplane(true);
        Dialog alert = dialog();
        assertTrue(dialogSays("Device in Airplane Mode"));
        airplane(true); // more changes are dropped while an alert is up
        assertSame(alert, dialog());
        tapDialog("Okay");
        device.step();

        // The update count is read before leaving airplane mode, so the wait sees a new request,
        // not the first load.
        int updates = StubServer.requestCount("/mobile/2/update");
        airplane(false);
        assertTrue(dialogSays("Device resumed from Airplane Mode"));
        tapDialog("Okay");
        device.waitFor("the map to reload", () -> StubServer.requestCount("/mobile/2/update") > updates
                && map.loadingLayout.getVisibility() == View.GONE);
        assertEquals(1, map.routes.size());
    }

    @Test
    public void aLostConnectionAlertsItsReturnReloadsTheMapAndTheNextLossAlertsAgain() {
        open(1);
        network(false);
        String lost = "Could not connect to IxnoNia server. Please check your internet connection.";
        assertTrue(dialogSays(lost));
        tapDialog("Okay");
        device.step();

        int updates = StubServer.requestCount("/mobile/2/update");
        network(true);
        // Coming back online reloads the map without an alert, and a later loss alerts again.
        assertFalse(dialogSays(lost));
        device.waitFor("the map to reload", () -> StubServer.requestCount("/mobile/2/update") > updates
                && map.loadingLayout.getVisibility() == View.GONE);
        network(false);
        assertTrue(dialogSays(lost));
    }

    @Test
    public void withNoRoutesInServiceTheDialogLeadsToTheRoutesScreen() {
        synchronized (StubServer.data()) {
            for (StubData.Route r : StubServer.data().routes) r.active = false;
        }
        open(1, 2);
        assertTrue(dialogSays("You have no routes selected or the routes you have selected are not currently in service."
                + " Please select a different route."));
        tapDialog("Okay");
        device.waitFor("the routes screen", () -> device.current() instanceof RoutesActivity);
        assertTrue(map.isFinishing());
    }
}
