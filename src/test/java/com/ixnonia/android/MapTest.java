package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.view.StopOverlayItem;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Segment;
import com.ixnonia.android.model.ParcelableGeoPoint;
import com.ixnonia.stubs.StubData;
import com.ixnonia.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's map, with agency metro chosen; a screen large enough to hold its routes at zoom 16. */
@RunWith(IxnoniaTestRunner.class)
@Config(qualifiers = "w2000dp-h2000dp")
public class MapTest {
    private final AppDriver device = new AppDriver();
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
        map = (BusMapActivity) tabs.getCurrentView().findViewById(R.id.mapview).getContext();
        device.waitFor("the stops", () -> map.loadingLayout.getVisibility() == View.GONE);
    }

    /** Draws the map as the screen would, recording what the overlays paint. */
    private Recorder draw() {
        Recorder canvas = new Recorder();
        map.mapView.draw(canvas);
        return canvas;
    }

    private List<String> routeLines() {
        Recorder canvas = new Recorder();
        map.routeOverlay.draw(canvas, map.mapView, false);
        return canvas.paths;
    }

    static final class Recorder extends Canvas {
        final List<String> paths = new ArrayList<>();
        final List<RectF> arcs = new ArrayList<>();

        @Override
        public void drawPath(Path path, Paint paint) {
            paths.add(Integer.toHexString(paint.getColor()) + (paint.getPathEffect() != null ? " dashed" : ""));
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            arcs.add(new RectF(oval));
        }
    }

    private static GeoPoint point(double lat, double lon) {
        return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
    }

    /** A position as the feed parser reads it, through floats. */
    private static GeoPoint position(double lat, double lon) {
        return new GeoPoint(Math.round((float) lat * 1E6f), Math.round((float) lon * 1E6f));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static void tapDialog(String button) {
        find(dialog().getWindow().getDecorView(), button).performClick();
    }

    private List<GeoPoint> stopPoints() {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < map.stopOverlay.size(); i++) points.add(map.stopOverlay.getItem(i).getPoint());
        return points;
    }

    private StopOverlayItem vehicle(String callName) {
        for (int i = 0; i < map.vehicleOverlay.size(); i++) {
            StopOverlayItem item = (StopOverlayItem) map.vehicleOverlay.getItem(i);
            if (item.getDisplayTitle().equals(callName)) return item;
        }
        return null;
    }

    // ---- issue 4: route lines, stops and live vehicles ----

    @Test
    public void mapShowsTheChosenRouteItsStopsAndVehiclesAndMovesThem() throws Exception {
        open(1);
        assertTrue(dialog() != null && find(dialog().getWindow().getDecorView(), "Help improve transit") != null);
        tapDialog("OK");
        device.waitFor("the prompt seen", () -> PreferenceStore.getBooleanPreference(AppDriver.app(), "has_seen_traveler_propmpt", false));
        assertEquals(position(40.1030, -70.0870), map.mapView.getMapCenter());

        StubData data = StubServer.data();
        assertEquals(1, map.routeOverlay.routes.size());
        List<GeoPoint> line = new ArrayList<>();
        for (Segment s : (List<Segment>) ((Route) map.routeOverlay.routes.get(0)).segments) {
            for (Object p : s.points) {
                GeoPoint g = ((ParcelableGeoPoint) p).point;
                if (line.isEmpty() || !line.get(line.size() - 1).equals(g)) line.add(g);
            }
        }
        List<GeoPoint> expected = new ArrayList<>();
        for (double[] p : data.line(data.route(1))) expected.add(point(p[0], p[1]));
        assertEquals(expected, line);

        map.mapView.getController().setZoom(16);
        draw();
        Set<GeoPoint> stops = new HashSet<>();
        for (int id : data.route(1).stops) stops.add(position(data.stop(id).lat, data.stop(id).lon));
        assertEquals(stops, new HashSet<>(stopPoints()));

        assertEquals(2, map.vehicleOverlay.size());
        GeoPoint before = vehicle("R-11").getPoint();
        assertTrue(vehicle("R-12") != null);
        Thread.sleep(300);
        AppDriver.fireAlarms();
        device.waitFor("a vehicle to move", () -> !vehicle("R-11").getPoint().equals(before));
        assertEquals(2, map.vehicleOverlay.size());
    }

    @Test
    public void connectedSegmentsOfTheSameRoutesMakeOnePolylineAndSharedOnesAreDashed() {
        open(1, 2);
        map.mapView.getController().setZoom(16);
        // 101 | 102 shared | 103 of the Red Line, then 104 | 102 | 105 of the Blue Line
        assertEquals(Arrays.asList("ffd03030", "ffd03030 dashed", "ff2a5bd7 dashed", "ffd03030",
                "ff2a5bd7", "ffd03030 dashed", "ff2a5bd7 dashed", "ff2a5bd7"), routeLines());
        map.routeOverlay.setRoutes(map.routes.subList(0, 1));
        assertEquals(Arrays.asList("ffd03030"), routeLines());
    }

    @Test
    public void stopsShowFromZoom16ByTheZoomButtonsOrADoubleTap() throws Exception {
        open(1);
        assertEquals(15, map.mapView.getZoomLevel());
        assertEquals(0, draw().arcs.size());
        find(map.mapView, "+").performClick();
        Recorder zoomed = draw();
        assertEquals(6, map.stopOverlay.size());
        assertTrue(zoomed.arcs.size() >= 12); // an outline and a slice each
        find(map.mapView, "-").performClick();
        assertEquals(0, draw().arcs.size());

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
}
