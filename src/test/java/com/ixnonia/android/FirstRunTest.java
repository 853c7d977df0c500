/*
 * Walks the first-run screens: the agency list, the related agencies, the route picker, and a
 * later start that goes straight to the map. Every test begins with AppDriver.freshStart and then
 * either follows the launcher path or launches a screen directly after writing its inputs. Rows
 * are found by the text they show and tapped through their ListView. One step then opens whatever
 * activity the tap started.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixnonia.android.adapters.RouteItem;
import com.ixnonia.android.adapters.SectionItem;
import com.ixnonia.android.model.ListStore;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.android.ui.activity.UpdateCheckActivity;
import com.ixnonia.android.util.IxnoniaCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(IxnoniaTestRunner.class)
public class FirstRunTest {
    private AppDriver device = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void firstRunChoosesAgencyNearbyAgencyAndRoutesThenRestartOpensTheMap() {
        device.launch(UpdateCheckActivity.class);
        device.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Dismissing the update prompt lets the flow go on to the agency list, which is ready once
        // all three agencies are in.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        device.waitFor("the agencies", () -> device.current() instanceof AgencyActivity && list().getCount() == 3);
        ListStore.saveList(AppDriver.app(), Arrays.asList(4), "unread_announcement_ids");

        tapRow("Harbor City Metro Transit");
        assertTrue(ListStore.loadList(AppDriver.app(), "unread_announcement_ids").isEmpty());
        assertTrue(device.current() instanceof RelatedAgencyActivity);
        assertEquals(2, list().getCount());
        // Picking the related shuttle and pressing button1 confirms it. The route list then groups
        // routes under each agency's upper-cased title, local agency first.
        tapRow("Harbor University Shuttle");
        device.current().findViewById(android.R.id.button1).performClick();
        waitForRoutes();
        assertEquals("[METRO, Red Line, Blue Line, CAMPUS, Campus Loop]", rows().toString());

        tapRow("Red Line");
        device.current().findViewById(android.R.id.button1).performClick();
        device.step();
        assertTrue(device.current() instanceof MapHomeActivity);

        // A new process: the screens and memory go, the saved settings stay.
        for (Activity a : activities()) a.finish();
        // The step destroys the finished activities. forgetMemory then clears singletons and
        // settings in memory, so the next launch must read all it needs from storage.
        device.step();
        AppDriver.forgetMemory();
        device = new AppDriver();
        device.launch(UpdateCheckActivity.class);
        device.waitFor("the map", () -> device.current() instanceof MapHomeActivity);
        assertEquals(Arrays.asList("metro", "campus"), Settings2.getAgencyIds());
        assertEquals(Arrays.asList(1), Settings2.getSelectedRouteIds());

        // The item comes from the menu Robolectric built for the activity and goes straight to
        // onOptionsItemSelected. The agency list opens with up navigation and the saved agency
        // checked at position 1.
        device.current().onOptionsItemSelected(shadowOf(device.current()).getOptionsMenu().findItem(R.id.change_agencies_picker));
        device.waitFor("the agencies", () -> device.current() instanceof AgencyActivity && list().getCount() == 3);
        assertTrue((device.current().getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(1, list().getCheckedItemPosition());
    }

    @Test
    public void agencyBoxFollowsItsActiveRoutesAndDoneKeepsOnlyActiveOnes() {
        // Writes the agency choice and routes 1 and 3 straight into the cache, skipping the
        // earlier screens.
        IxnoniaCache cache = new IxnoniaCache(AppDriver.app());
        cache.putString("localAgency", "metro");
        cache.putString("affiliatedAgencies", "campus");
        cache.putString("selectedRoutes", "1,3");
        device.launch(RoutesActivity.class);
        waitForRoutes();
        assertTrue(box("Red Line").isChecked());
        // METRO's box stays clear while Blue Line, an active route, is unchecked; route 3 is not
        // among the listed rows.
        assertFalse(box("METRO").isChecked());

        tapRow("Blue Line");
        // Checking the last unchecked active route checks its agency's box, and clicking an
        // agency's box sets all its routes to match.
        assertTrue(box("METRO").isChecked());
        box("CAMPUS").performClick();
        device.step();
        assertTrue(box("Campus Loop").isChecked());
        assertTrue(box("CAMPUS").isChecked());
        box("METRO").performClick();
        device.step();
        assertFalse(box("Red Line").isChecked());
        assertFalse(box("Blue Line").isChecked());

        device.current().findViewById(android.R.id.button1).performClick();
        device.step();
        assertTrue(device.current() instanceof MapHomeActivity);
        // Only Campus Loop, id 11, is saved: route 3 from the cache is dropped because it is not
        // active.
        assertEquals(Arrays.asList(11), Settings2.getSelectedRouteIds());
    }

    @Test
    public void agencyWithoutNearbyOnesGoesStraightToRoutesWhichNeedOneForDone() {
        device.launch(AgencyActivity.class);
        device.waitFor("the agencies", () -> list().getCount() == 3);
        // Bay County Transit has no related agencies, so its tap skips that screen and opens the
        // routes directly.
        tapRow("Bay County Transit");
        assertTrue(device.current() instanceof RoutesActivity);
        waitForRoutes();
        assertEquals("[COUNTY, County Express]", rows().toString());

        // Done with nothing checked shows a toast and leaves the screen in place; Back then
        // returns to the agency list.
        device.current().findViewById(android.R.id.button1).performClick();
        device.step();
        assertEquals("Please Select at least one route.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof RoutesActivity);
        device.back();
        assertTrue(device.current() instanceof AgencyActivity);
    }

    private ListView list() {
        return device.current().findViewById(android.R.id.list);
    }

    private void waitForRoutes() {
        // Loaded means the loading dialog was made and is hidden again; the null check keeps the
        // time before it exists from counting.
        device.waitFor("the routes", () -> device.current() instanceof RoutesActivity
                && ((RoutesActivity) device.current()).loadingDialog != null && !((RoutesActivity) device.current()).loadingDialog.isShowing());
    }

    /** The route list as shown: agency titles, route long names, labels. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            Object item = list().getAdapter().getItem(i);
            // Section rows give their title in upper case; a route row without a route is a label
            // and gives its label text.
            rows.add(item instanceof SectionItem ? ((SectionItem) item).getTitle().toUpperCase()
                    : ((RouteItem) item).route == null ? ((RouteItem) item).label : ((RouteItem) item).route.longName);
        }
        return rows;
    }

    private View row(String text) {
        // Only rows laid out now are searched, so text on a row scrolled out of view fails.
        // findViewsWithText matches text containing the words, ignoring case, and the first such
        // row wins.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            list().getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list().getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private void tapRow(String text) {
        View row = row(text);
        // The adapter position is taken from the view, so the item listener gets the right
        // position, which also serves as the id.
        int position = list().getPositionForView(row);
        list().performItemClick(row, position, position);
        device.step();
    }

    /** The row's check box: a route's, or an agency's "select all". */
    private CheckBox box(String text) {
        ViewGroup row = (ViewGroup) row(text);
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof CheckBox) return (CheckBox) row.getChildAt(i);
        throw new AssertionError("no check box beside " + text);
    }

    private List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (int i = 0; i < device.stack.size(); i++) list.add(device.stack.get(i).get());
        return list;
    }
}
