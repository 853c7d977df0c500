/*
 * Runs the app as an interactive session under Robolectric. It makes a fresh start, launches the
 * update-check screen through AppDriver, lets it settle and prints it, then reads commands from
 * standard input until end of input or "quit", and ends by saving a PNG screenshot. Each command
 * is carried out by run; when run returns true, the loop settles the driver again and reprints the
 * screen. print and describe walk the view tree of the current activity and of any dialog that is
 * showing, while tap, find and findItem look up a target by the text it shows. restart replaces
 * the driver held in device, so every helper reads that field afresh instead of keeping its own
 * copy.
 */
package com.ixnonia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.ixnonia.android.ui.activity.UpdateCheckActivity;
import com.ixnonia.android.view.VehicleOverlayItem;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Stop;
import com.ixnonia.stubs.StubServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the stand-in servers and then the app from its launcher, as Android would, under
 * Robolectric; prints each screen it reaches and reads commands from the input (see README).
 * Not part of the test run.
 */
@RunWith(IxnoniaTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The driver for the current session; restart swaps in a new one, so code must not hold on to
     * an older instance.
     */
    private AppDriver device = new AppDriver();
    /**
     * The toast text printed most recently, so print reports a toast only when its text differs
     * from the last one it saw; the same text shown twice in a row is printed once.
     */
    private String lastToast;

    /**
     * Running just the start method through JUnitCore lets the Robolectric runner named on the
     * class set up the environment; the exit code is 0 on success and 1 on any failure, including
     * an exception thrown out of start.
     */
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Request.method(StartApp.class, "start")).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver.freshStart();
        // The first screen gets settle(3000), which is longer than the settle(2500) that follows
        // each command.
        device.launch(UpdateCheckActivity.class);
        device.settle(3000);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The loop stops when readLine returns null at end of input or when the trimmed line is
        // "quit"; the final screenshot is taken only if nothing was thrown out of the loop.
        while ((line = prompt(in)) != null && !line.trim().equals("quit")) {
            try {
                // The split keeps at most two parts, the command word and the rest of the line, so
                // "type street Main St" leaves "street Main St" as the argument. Only
                // RuntimeExceptions are caught: a bad number, an unknown field or a missing
                // argument prints "! ..." and the session goes on.
                if (run(line.trim().split("\\s+", 2))) {
                    device.settle(2500);
                    print();
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        screenshot("target/screen.png");
    }

    private static String prompt(BufferedReader in) throws Exception {
        // The prompt has no line end, so a flush is needed for it to show before readLine blocks.
        System.out.print("> ");
        System.out.flush();
        return in.readLine();
    }

    /** Carries out one command; false when there is nothing new to show. */
    private boolean run(String[] cmd) throws Exception {
        // A command with no argument gets "" here, so wait and shot fall back to their defaults,
        // while a command that indexes a[1] throws ArrayIndexOutOfBoundsException, which start
        // catches and prints.
        String arg = cmd.length > 1 ? cmd[1] : "";
        switch (cmd[0]) {
            // A blank line trims and splits to [""], so it lands in this case and nothing is
            // reprinted.
            case "": return false;
            case "tap": tap(arg); return true;
            // The first word is the resource id name of the field and the rest, spaces included,
            // becomes its text; giving no text clears the field.
            case "type": { String[] a = arg.split("\\s+", 2); ((EditText) byId(a[0])).setText(a.length > 1 ? a[1] : ""); return true; }
            case "select": { String[] a = arg.split("\\s+"); ((Spinner) byId(a[0])).setSelection(Integer.parseInt(a[1])); return true; }
            case "back": device.back(); return true;
            case "menu": key(KeyEvent.KEYCODE_MENU); return true;
            // The argument is in seconds: "wait 5" calls settle(5000).
            case "wait": device.settle(arg.isEmpty() ? 3000 : Long.parseLong(arg) * 1000); return true;
            case "alarm": AppDriver.fireAlarms(); return true;
            case "zoom": { String[] a = arg.split("\\s+"); zoom(Integer.parseInt(a[0]), a); return true; }
            case "tapmap": { String[] a = arg.split("\\s+"); tapMap(Double.parseDouble(a[0]), Double.parseDouble(a[1])); return true; }
            case "fix": { String[] a = arg.split("\\s+"); fix(a); return true; }
            case "airplane": airplane(arg.equals("on")); return true;
            case "network": AppDriver.network(arg.equals("on")); return true;
            // This changes only the route's active flag in the stub server's data, so it returns
            // false and the screen is not reprinted.
            case "service": { String[] a = arg.split("\\s+"); StubServer.data().route(Integer.parseInt(a[0])).active = a[1].equals("on"); return false; }
            case "restart": restart(); return true;
            case "shot": screenshot(arg.isEmpty() ? "target/screen.png" : arg); return false;
            default: System.out.println("commands: tap TEXT | type FIELD TEXT | select FIELD N | back | menu | wait [S] | alarm"
                    + " | zoom N [LAT LON] | tapmap LAT LON | fix LAT LON [ACCURACY] | airplane on|off | network on|off | service ROUTE on|off | restart | shot [FILE] | quit");
                return false;
        }
    }

    // ---- what is on screen ----

    private void print() {
        Activity a = device.current();
        if (a == null) {
            System.out.println("== (no screen) ==");
            return;
        }
        // The title is the action bar's custom view and is printed in the heading only when it is
        // a TextView.
        View title = a.getActionBar() == null ? null : a.getActionBar().getCustomView();
        System.out.println("== " + a.getClass().getSimpleName() + (title instanceof TextView ? ": " + ((TextView) title).getText() : "") + " ==");
        if (a.getActionBar() != null && (a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) System.out.println("  action bar: [Up]");
        View content = a.findViewById(android.R.id.content);
        // The content is printed first; the decor view is then walked with the "action bar:"
        // prefix but skips both the content and the title, so only views outside the content, such
        // as action bar items, are printed with that prefix.
        describe(content, "  ", null, null);
        describe(a.getWindow().getDecorView(), "  action bar: ", content, title);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("  -- dialog --");
            describe(d.getWindow().getDecorView(), "  ", null, null);
        }
        for (Intent i : device.outside) System.out.println("  (opens another app) " + i.getAction() + " " + i.getDataString());
        // The outside intents are cleared after printing, so each one is reported once.
        device.outside.clear();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("  (toast) " + toast);
        lastToast = toast;
    }

    /**
     * An invisible view, or either skip view, is left out together with its whole subtree. A field
     * prints as "name: text", a check box as "[x] text" or "[ ] text", and a clickable view that
     * is not a row of an AdapterView as "[text]".
     */
    private void describe(View v, String indent, View skip, View skipToo) {
        if (v.getVisibility() != View.VISIBLE || v == skip || v == skipToo) return;
        if (v instanceof IxnoniaMapView) describeMap((IxnoniaMapView) v, indent);
        // An empty TextView prints nothing unless it is Checkable, but an empty EditText still
        // prints its name through the else branch.
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof Checkable)) {
            String text = ((TextView) v).getText().toString().replace('\n', ' ');
            if (v instanceof EditText) text = name(v) + ": " + text;
            else if (v instanceof Checkable) text = (((Checkable) v).isChecked() ? "[x] " : "[ ] ") + text;
            else if (v.isClickable() && !(v.getParent() instanceof AdapterView)) text = "[" + text + "]";
            System.out.println(indent + text);
        } else if (v instanceof EditText) {
            System.out.println(indent + name(v) + ": ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean list = g instanceof ListView;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // A child's adapter position is the first visible position plus its index, so with
                // row 3 at the top, child 1 is checked against position 4 and marked "(*)" when
                // checked or "-" otherwise.
                if (list) System.out.println(indent + "  " + (((ListView) g).isItemChecked(((ListView) g).getFirstVisiblePosition() + i) ? "(*)" : "-"));
                describe(child, list ? indent + "    " : indent, skip, skipToo);
            }
        }
    }

    private void describeMap(IxnoniaMapView view, String indent) {
        // The map's context is cast to BusMapActivity. Coordinates are E6 integers divided by 1e6,
        // so 47123456 prints as 47.123456.
        BusMapActivity map = (BusMapActivity) view.getContext();
        GeoPoint c = view.getMapCenter();
        System.out.println(indent + "map: zoom " + view.getZoomLevel() + " at " + c.getLatitudeE6() / 1e6 + "," + c.getLongitudeE6() / 1e6);
        if (map.routes != null) {
            for (Route r : (List<Route>) map.routes) {
                // toHexString of a colour with full alpha gives eight digits, for example
                // ff336699.
                System.out.println(indent + "  route " + r.shortName + " " + r.longName + " #" + Integer.toHexString(r.color));
                // Stops are listed only at zoom levels above 15.
                if (view.getZoomLevel() > 15) for (Stop s : (List<Stop>) r.getStops()) System.out.println(indent + "    stop " + s.code + " "
                        + s.name + " at " + s.position.point.getLatitudeE6() / 1e6 + " " + s.position.point.getLongitudeE6() / 1e6);
            }
        }
        if (map.vehicleOverlay != null && map.vehicleOverlay.size() > 0) {
            System.out.println(indent + "  " + map.vehicleOverlay.size() + " vehicle markers");
            for (int i = 0; i < map.vehicleOverlay.size(); i++) {
                VehicleOverlayItem v = (VehicleOverlayItem) map.vehicleOverlay.getItem(i);
                System.out.println(indent + "    vehicle " + v.getDisplayTitle() + " on route " + v.getRouteName() + " at "
                        + v.getPoint().getLatitudeE6() / 1e6 + " " + v.getPoint().getLongitudeE6() / 1e6);
            }
        }
    }

    private static String name(View v) {
        // Views without an id print as "field"; all others print their resource entry name.
        return v.getId() == View.NO_ID ? "field" : v.getResources().getResourceEntryName(v.getId());
    }

    // ---- commands ----

    private void tap(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // While a dialog is showing, taps search only the dialog and not the screen beneath it.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : device.current().getWindow().getDecorView();
        View v = find(root, text);
        // When the matched view is a non-clickable label, the first visible, clickable Checkable
        // among its siblings takes the click instead.
        if (v != null && !v.isClickable() && v.getParent() instanceof ViewGroup && !(v.getParent() instanceof AdapterView)) {
            // A label beside a check box of its own (as "Select all") stands for the box.
            ViewGroup g = (ViewGroup) v.getParent();
            for (int i = 0; i < g.getChildCount(); i++) {
                View box = g.getChildAt(i);
                if (box instanceof Checkable && box.isClickable() && box.getVisibility() == View.VISIBLE) { box.performClick(); return; }
            }
        }
        // When no visible view shows the text, the visible options-menu items are searched,
        // submenus included, and the match is handed to onOptionsItemSelected.
        if (v == null) {
            Menu menu = shadowOf(device.current()).getOptionsMenu();
            MenuItem item = menu == null ? null : findItem(menu, text);
            if (item == null) throw new IllegalArgumentException("nothing shows \"" + text + "\"");
            device.current().onOptionsItemSelected(item);
            return;
        }
        // Walking up from the match, a view whose parent is an AdapterView gets an item click at
        // its position; otherwise the first clickable view on the way up, starting with the match
        // itself, gets performClick. If neither is found, the match itself is clicked.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                // as a touch does, a disabled row takes no click
                if (!(list instanceof ListView) || ((ListView) list).getAdapter().isEnabled(position)) list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
            if (p.isClickable()) { p.performClick(); return; }
        }
        v.performClick();
    }

    /**
     * The search is depth-first in child order and the first hit wins; the whole text must match,
     * ignoring case, and hidden subtrees are not entered.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A hidden item never matches, but its submenu is still searched.
     */
    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()))) return item;
            if (item.hasSubMenu()) {
                MenuItem found = findItem(item.getSubMenu(), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View byId(String name) {
        Activity a = device.current();
        // The name is resolved as an id in the app's package; if no view has that id this throws,
        // and a view of the wrong type fails on the cast in run.
        View v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
        if (v == null) throw new IllegalArgumentException("no field " + name);
        return v;
    }

    private IxnoniaMapView map() {
        IxnoniaMapView v = findMap(device.current().getWindow().getDecorView());
        if (v == null) throw new IllegalArgumentException("no map on this screen");
        return v;
    }

    /** The map sits in its tab's own window, which findViewById does not enter. */
    private static IxnoniaMapView findMap(View v) {
        if (v instanceof IxnoniaMapView) return (IxnoniaMapView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            IxnoniaMapView found = findMap(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void key(int code) {
        IxnoniaMapView view = findMap(device.current().getWindow().getDecorView());
        // When the screen holds a map, the key goes to the map's own activity, which is its
        // context, rather than to the outer screen.
        Activity target = view != null ? (Activity) view.getContext() : device.current();
        target.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        target.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void zoom(int level, String[] centre) {
        map().getController().setZoom(level);
        // The optional centre is a[1] and a[2], because a[0] is the level; the int cast drops
        // extra digits, so 47.1234567 becomes 47123456.
        if (centre.length > 2) map().getController().setCenter(new GeoPoint((int) (Double.parseDouble(centre[1]) * 1e6), (int) (Double.parseDouble(centre[2]) * 1e6)));
    }

    private void tapMap(double lat, double lon) {
        IxnoniaMapView view = map();
        // A moment passes since the last tap (the app's clock moves only when told), and the screen
        // has been drawn, which is where the overlays learn what shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The bitmap has the view's own size; Bitmap.createBitmap throws if the width or height is
        // zero, as it is before layout.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        android.graphics.Point p = view.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)), null);
        // The down and up events share one pixel and are 10 ms apart in event time, so the map
        // sees a short tap at the projected point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private void fix(String[] a) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(a[0]));
        location.setLongitude(Double.parseDouble(a[1]));
        // The accuracy defaults to 10 when the fix gives none.
        location.setAccuracy(a.length > 2 ? Float.parseFloat(a[2]) : 10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(System.nanoTime()); // listeners' minimum intervals are counted from it
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private void airplane(boolean on) {
        Settings.Global.putInt(AppDriver.app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
        // The app reads the old System name, which a device answers from Global.
        Settings.System.putInt(AppDriver.app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        // as on a device, the airplane broadcast comes before the radios' connection change
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        // Turning airplane mode on takes the network down, and turning it off brings it back.
        AppDriver.network(!on);
    }

    /** As after the process ends: the screens and in-memory state go, what was saved stays. */
    private void restart() {
        // The activities are finished from a copy of the stack, then the driver is stepped once
        // before in-memory state is dropped and a new driver relaunches the first screen.
        for (Activity a : new ArrayList<Activity>(activities())) a.finish();
        device.step();
        AppDriver.forgetMemory();
        device = new AppDriver();
        device.launch(UpdateCheckActivity.class);
    }

    private List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        // Each stack entry is a reference, unwrapped here with get().
        for (int i = 0; i < device.stack.size(); i++) list.add(device.stack.get(i).get());
        return list;
    }

    private void screenshot(String file) throws Exception {
        Activity a = device.current();
        if (a == null) return;
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            // A showing dialog is drawn centred over the screen: a 900-wide dialog on a 1080-wide
            // screen is shifted right by 90.
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The line also reports the stub server's request counts and, when there are any, the
        // feedback records it kept.
        System.out.println("screenshot saved to " + new File(file).getAbsolutePath() + "  (server saw " + StubServer.requestCounts() + ")"
                + (StubServer.feedbackRecords().isEmpty() ? "" : "\n  feedback kept: " + StubServer.feedbackRecords()));
    }
}
