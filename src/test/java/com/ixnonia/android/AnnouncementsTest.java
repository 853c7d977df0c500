/*
 * Checks the home screen's announcements badge and the list it opens. homeAfterFetch saves a local
 * and one nearby agency, launches home, confirms the badge starts at "0", waits for the map's
 * vehicle overlay, then fires alarms and runs started services and waits for the expected count.
 * openList clicks the badge and waits for a given number of rows. The tests cover the fetched
 * count, the row order, opening an announcement to mark it read and lower the badge, and a
 * disabled placeholder row for an agency without announcements.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonia.android.model.ListStore;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.feeds.parse.AnnouncementsFeedParser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(IxnoniaTestRunner.class)
public class AnnouncementsTest {
    /**
     * A new driver for each test instance.
     */
    private final AppDriver device = new AppDriver();

    @Before
    public void setUp() {
        // Each test starts from a reset app and saves its own agency choice in homeAfterFetch.
        AppDriver.freshStart();
    }

    /** The rider's saved choice, then the home screen, the announcements alarm and its service. */
    private Button homeAfterFetch(String local, String nearby, String count) {
        // The choice is saved before launch so the home screen reads it on start.
        Settings2.loadSettings(AppDriver.app());
        Settings2.setLocalAgency(local);
        Settings2.setAffiliatedAgencies(Arrays.asList(nearby));
        Settings2.setSelectedRouteIds(Arrays.asList(1));
        Settings2.saveSettings(AppDriver.app());
        device.launch(MapHomeActivity.class);
        Button badge = device.current().findViewById(R.id.messageCount);
        // Nothing has been fetched yet, so the badge reads "0".
        assertEquals("0", badge.getText().toString());
        // the vehicle alarm fires too: let the map make its overlays first
        device.waitFor("the map", () -> mapDrawn(device.current().getWindow().getDecorView()));
        // Firing the alarms starts services, and running them performs the fetch that updates the
        // badge.
        AppDriver.fireAlarms();
        AppDriver.runStartedServices();
        device.waitFor("the badge", () -> badge.getText().toString().equals(count));
        return badge;
    }

    /**
     * Searches the view tree depth first for an IxnoniaMapView and is true once its activity's
     * vehicleOverlay is set; the context must be a BusMapActivity or the cast fails.
     */
    private static boolean mapDrawn(View v) {
        if (v instanceof IxnoniaMapView) return ((BusMapActivity) v.getContext()).vehicleOverlay != null;
        // The instanceof test is part of the loop condition, so a view that is not a group runs
        // the loop zero times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (mapDrawn(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private ListView openList(Button badge, int rows) {
        badge.performClick();
        device.step();
        ListView list = device.current().findViewById(android.R.id.list);
        // The adapter may be attached after the click, so a null adapter is waited out along with
        // the row count.
        device.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void badgeShowsTheServersUnreadCountAfterTheAlarmsFetch() {
        // With "campus" as the nearby agency the badge must reach "4".
        homeAfterFetch("metro", "campus", "4");
        // an announcement whose html is a JSON null has no text
        assertEquals("", AnnouncementsFeedParser.parseAnnouncements("{\"announcements\":[{\"id\":5,\"html\":null}]}").get(0).html);
    }

    @Test
    public void listGroupsByAgencyNewestFirstAndOpeningOneMarksItReadAndLowersTheBadge() {
        Button badge = homeAfterFetch("metro", "campus", "4");
        ListView list = openList(badge, 6);
        Adapter rows = list.getAdapter();
        // Header rows hold agency ids, each followed by its announcements' titles; here the nearby
        // agency's group comes before the local one.
        assertEquals(Arrays.asList("campus", "Campus Loop summer hours", "metro", "Blue Line detour at Union Plaza",
                "New Night Owl schedule", "Fare change reminder"), Arrays.asList(rows.getItem(0).toString(),
                rows.getItem(1).toString(), rows.getItem(2).toString(), rows.getItem(3).toString(),
                rows.getItem(4).toString(), rows.getItem(5).toString()));

        // Position 4 is the second announcement under the local agency, so its detail screen
        // opens.
        list.performItemClick(list.getChildAt(4), 4, 4);
        device.step();
        Activity screen = device.current();
        assertEquals("Harbor City Metro Transit", ((TextView) screen.getActionBar().getCustomView()).getText().toString());
        assertEquals("New Night Owl schedule", text(screen, R.id.title));
        assertEquals("Posted Thursday, April 18, 2024", text(screen, R.id.date));
        assertEquals("The Night Owl runs every 30 minutes on weekends.", text(screen, R.id.announcementBodyTextView).trim());
        // Opening the announcement saves its id, so the read list must become exactly [2].
        device.waitFor("read", () -> ListStore.loadList(screen, "read_announcement_ids").equals(Arrays.asList(2)));

        // The first back returns to the list and the second to home, where the badge drops from 4
        // to 3.
        device.back();
        assertTrue(list.isShown());
        device.back();
        assertTrue(device.current() instanceof MapHomeActivity);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void unreadIsFetchedLessReadAndAnAgencyWithNoneGetsAPlaceholderThatDoesNotOpen() {
        // Id 1 is stored as read before any fetch, and with "county" as nearby the badge must
        // reach "2".
        ListStore.saveList(AppDriver.app(), Arrays.asList(1), "read_announcement_ids");
        ListView list = openList(homeAfterFetch("metro", "county", "2"), 6);
        assertEquals("county", list.getAdapter().getItem(0).toString());
        assertEquals("No announcements", list.getAdapter().getItem(1).toString());
        // The placeholder at row 1 is disabled, so clicking it opens nothing, while row 3, an
        // announcement, stays enabled.
        assertFalse(list.getAdapter().isEnabled(1));
        assertTrue(list.getAdapter().isEnabled(3));
    }
}
