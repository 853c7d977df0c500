/*
 * Covers traveler logging end to end. The transit_opt_in flag in "tlc_preferences" gates
 * recording, and a GPS fix becomes a row behind TravelerContract.travelerUri. The start intent
 * posts the stored rows to the StubServer telemetry endpoint and deletes them, and
 * TravelerReceiver decides whether a report is due. setUp resets the app with freshStart and keeps
 * the Application and its ContentResolver in fields that the helpers at the bottom share.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.transdata.provider.TravelerContract;
import com.ixnonia.android.util.TravelerServiceHelper;
import com.ixnonia.android.util.receiver.TravelerReceiver;
import com.ixnonia.stubs.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(IxnoniaTestRunner.class)
public class TravelerTest {
    private final AppDriver device = new AppDriver();
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        AppDriver.freshStart();
        app = AppDriver.app();
        resolver = app.getContentResolver();
    }

    /** Opted in as a boot finds it: the service records each fix as a row. */
    @Test
    public void optedInAFixBecomesARowWithTheInstallIdInSeconds() {
        optIn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Stepping lets the boot broadcast start the service before the fix arrives; a fix sent
        // earlier would have no listener to record it.
        device.step();
        // The fix time is in milliseconds (1700000000123), while the row keeps whole seconds,
        // 1700000000, so the trailing 123 ms are dropped.
        fix(40.1, -70.08, 80, 1700000000123L);
        Cursor c = rows();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(((IxnoNiaApp) app).getInstallationUserId(), c.getString(c.getColumnIndex("device_id")));
        assertEquals(40.1, c.getDouble(c.getColumnIndex("latitude")), 1e-9);
        assertEquals(1700000000L, c.getLong(c.getColumnIndex("timestamp")));
        assertEquals(80, c.getInt(c.getColumnIndex("horizontal_accuracy")));
        assertEquals("background", c.getString(c.getColumnIndex("state")));
        // One fix with 80 m accuracy is expected to raise the poor-accuracy counter from 0 to 1.
        device.waitFor("the poor fix counted", () -> prefs().getInt("traveler_poor_accuracy_count", 0) == 1);
    }

    /** Opted in, the start intent reports the stored rows; the server's answer deletes them. */
    @Test
    public void startReportsTheStoredRowsAndDeletesThem() throws Exception {
        optIn(true);
        // Rows are inserted in this order, and the JSON body keeps that order: logs[1] is the
        // "background" row.
        insert("active", 5);
        insert("background", 80);
        app.startService(TravelerServiceHelper.createStartIntent(app));
        // The rows disappear only after the server has answered, so waiting on an empty table also
        // waits for the report to be sent.
        device.waitFor("the rows deleted", () -> rows().getCount() == 0);
        assertEquals(1, StubServer.telemetryBodies().size());
        JSONArray logs = new JSONObject(StubServer.telemetryBodies().get(0)).getJSONArray("logs");
        assertEquals(2, logs.length());
        assertEquals("background", logs.getJSONObject(1).getString("state"));
        // 1700000000 is the fixed timestamp written by the insert helper, sent unchanged.
        assertEquals(1700000000L, logs.getJSONObject(1).getLong("timestamp"));
        assertTrue(prefs().getLong("last_reported_traveler_timestamp", 0) > 0);
    }

    /** The debug screen lists the rows and their count, and follows the table as it changes. */
    @Test
    public void debugScreenListsTheRowsAndFollowsTheTable() {
        // The debug screen needs loaded settings and a chosen local agency before it is launched.
        Settings2.loadSettings(app);
        Settings2.setLocalAgency("metro");
        optIn(true);
        insert("background", 80);
        TravelerDebugActivity screen = device.launch(TravelerDebugActivity.class);
        device.step();
        TextView count = screen.findViewById(R.id.on_device_count);
        ListView list = screen.findViewById(R.id.traveler_list);
        // The count label wraps the row total in parentheses; one inserted row gives "(1)".
        assertEquals("(1)", count.getText().toString());
        assertEquals("Yes", ((TextView) screen.findViewById(R.id.traveler_status)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().findItem(R.id.traveler_mock_data));
        // The mock-data action adds rows to the existing one: 1 + 300 gives "(301)" and 301 list
        // items, so the screen follows the table without being reopened.
        device.waitFor("the mock rows", () -> count.getText().toString().equals("(301)") && list.getAdapter().getCount() == 301);
        screen.onOptionsItemSelected(shadowOf(screen).getOptionsMenu().findItem(R.id.traveler_report));
        // Reporting deletes every row, and the label drops to "(0)".
        device.waitFor("the count after the report", () -> count.getText().toString().equals("(0)"));
    }

    /** Opting out (About's dialog sends the state) stops the recording. */
    @Test
    public void optedOutNothingIsRecorded() {
        // Opt-in here goes through the state intent rather than the preference helper, first on
        // and then off, with a step after each so the service handles them in order.
        app.startService(TravelerServiceHelper.createStateIntent(app, true));
        device.step();
        app.startService(TravelerServiceHelper.createStateIntent(app, false));
        device.step();
        // A fix with good accuracy (10 m) and the current time still leaves the table empty once
        // opted out.
        fix(40.1, -70.08, 10, System.currentTimeMillis());
        assertEquals(0, rows().getCount());
    }

    /** TravelerReceiver always stops the service, and restarts it (reporting) only 12 h after the last report. */
    @Test
    public void receiverReportsOnlyTwelveHoursAfterTheLastReport() {
        optIn(true);
        long now = System.currentTimeMillis();
        // 11 h is 11 × 3600000 = 39600000 ms before now, inside the 12 h window.
        prefs().edit().putLong("last_reported_traveler_timestamp", now - 11 * 3600000L).commit();
        app.sendBroadcast(new Intent(app, TravelerReceiver.class));
        AppDriver.idle();
        // Action 100 is started on every broadcast; the next read returning null shows nothing
        // else was started, so no report.
        assertEquals(100, shadowOf(app).getNextStartedService().getIntExtra("service_action", 0));
        assertEquals(null, shadowOf(app).getNextStartedService());
        // At 13 h ago the window has passed, so action 100 is followed by 101.
        prefs().edit().putLong("last_reported_traveler_timestamp", now - 13 * 3600000L).commit();
        app.sendBroadcast(new Intent(app, TravelerReceiver.class));
        AppDriver.idle();
        assertEquals(100, shadowOf(app).getNextStartedService().getIntExtra("service_action", 0));
        assertEquals(101, shadowOf(app).getNextStartedService().getIntExtra("service_action", 0));
    }

    /** The provider reads and deletes one row by its id (the URI insert gives back) and rows by selection. */
    @Test
    public void providerReadsAndDeletesByIdAndBySelection() {
        // The Uri returned by insert addresses that single row, so it can be queried and deleted
        // by id.
        Uri first = insert("active", 5);
        insert("background", 5);
        insert("background", 5);
        Cursor one = resolver.query(first, null, null, null, null);
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals("active", one.getString(one.getColumnIndex("state")));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(2, rows().getCount());
        // The selection matches both "background" rows, and the delete count is 2.
        assertEquals(2, resolver.delete(TravelerContract.travelerUri, "state=?", new String[] {"background"}));
        assertEquals(0, rows().getCount());
    }

    /**
     * The app's shared preferences file, read and written directly to set up and check state.
     */
    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("tlc_preferences", Context.MODE_PRIVATE);
    }

    private void optIn(boolean in) {
        prefs().edit().putBoolean("transit_opt_in", in).commit();
    }

    /**
     * Builds a GPS Location and feeds it through Robolectric's shadow LocationManager, then steps
     * so the listener runs before the caller checks the table.
     */
    private void fix(double lat, double lon, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(time);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        device.step();
    }

    /**
     * Only state and accuracy vary; device_id and timestamp are fixed, so assertions can rely on
     * 1700000000.
     */
    private Uri insert(String state, int accuracy) {
        ContentValues v = new ContentValues();
        v.put("device_id", "someone");
        v.put("timestamp", 1700000000L);
        v.put("horizontal_accuracy", accuracy);
        v.put("state", state);
        return resolver.insert(TravelerContract.travelerUri, v);
    }

    /**
     * Ordered by _id so that cursor position matches insertion order.
     */
    private Cursor rows() {
        return resolver.query(TravelerContract.travelerUri, null, null, null, "_id");
    }
}
