/*
 * Drives the About screen, reached from the home screen's menu, with an AppDriver under the
 * project's Robolectric runner. setUp resets the app, saves an agency and route choice, launches
 * MapHomeActivity, clicks the About item and waits until About is current. The tests then check
 * the version text and where each button leads, the opt-in dialog round trip into preferences and
 * TravelerService, and the ten-tap unlock of the debug menu item. Stored settings and preferences
 * carry state between the screens under test.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.services.TravelerService;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.android.ui.dialog.OptInDialogFragment;
import com.ixnonia.android.util.PreferenceStore;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The About screen from the menu: version line, its buttons, the opt-in dialog, the debug taps. */
@RunWith(IxnoniaTestRunner.class)
public class AboutTest {
    /**
     * One driver per test instance; the tests inspect its current activity, its top controller and
     * its outside list.
     */
    private final AppDriver device = new AppDriver();
    /**
     * Set in setUp by casting whatever is current after the About click, so the cast fails if
     * another screen ends up on top.
     */
    private AboutActivity about;

    /** A rider who has picked an agency and a route, so no screen redirects to the agency picker. */
    static void chooseAgency() {
        // Settings are loaded before the setters and saved after them, so the choice is stored
        // before any activity starts.
        Settings2.loadSettings(AppDriver.app());
        Settings2.setLocalAgency("metro");
        Settings2.setAffiliatedAgencies(Collections.emptyList());
        Settings2.setSelectedRouteIds(Arrays.asList(1));
        Settings2.saveSettings(AppDriver.app());
    }

    @Before
    public void setUp() {
        // The reset comes before chooseAgency, so the saved choice is written after it.
        AppDriver.freshStart();
        chooseAgency();
        device.launch(MapHomeActivity.class);
        // The launched home screen gets a step to settle before its About menu item is clicked.
        device.step();
        shadowOf(device.current()).clickMenuItem(R.id.about);
        // Opening About is not assumed to be immediate, so the test waits until About is the
        // current activity.
        device.waitFor("About", () -> device.current() instanceof AboutActivity);
        about = (AboutActivity) device.current();
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsOpenTheirScreens() {
        // The version line must match exactly, including the "b." part.
        assertEquals("Version: 1.0 b. 1", text(about, R.id.appVersionNumberTextView));

        about.findViewById(R.id.launchSiteButton).performClick();
        device.step();
        // The site button is checked through the first intent in outside: it must be a VIEW intent
        // with the site URL.
        assertEquals(Intent.ACTION_VIEW, device.outside.get(0).getAction());
        assertEquals("http://www.mobility.example/", device.outside.get(0).getDataString());

        about.findViewById(R.id.launchPolicyButton).performClick();
        device.step();
        // The policy opens an in-app screen, and back returns to About so the next button can be
        // clicked.
        assertTrue(text(device.current(), R.id.privacy_policy).contains("privacy@metrovia.example"));
        device.back();

        about.findViewById(R.id.launchOpenSourceButton).performClick();
        device.step();
        ListView list = device.current().findViewById(android.R.id.list);
        // The open-source list is checked by its count of ten and by the entry at index 8.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("SQLCipher", list.getAdapter().getItem(8));
    }

    @Test
    public void theOptInDialogSavesTheNewChoiceAndSendsTheServiceItsState() {
        about.findViewById(R.id.launchTravelerButton).performClick();
        device.step();
        // The starting choice is read rather than assumed, so the test clicks whichever radio is
        // not checked and works from either state.
        boolean was = PreferenceStore.getBooleanOrFalse(about, "transit_opt_in");
        OptInDialogFragment dialog = (OptInDialogFragment) about.getSupportFragmentManager().findFragmentByTag("traveler");
        RadioButton other = dialog.getView().findViewById(was ? R.id.opt_out_radio : R.id.opt_in_radio);
        assertTrue("set from transit_opt_in", ((RadioButton) dialog.getView().findViewById(was ? R.id.opt_in_radio : R.id.opt_out_radio)).isChecked());
        other.performClick();

        // Pausing and resuming the top activity checks that the unsaved choice survives; the
        // fragment is looked up again afterwards.
        device.top().pause().resume();
        device.step();
        dialog = (OptInDialogFragment) about.getSupportFragmentManager().findFragmentByTag("traveler");
        assertTrue("kept over pause", ((RadioButton) dialog.getView().findViewById(other.getId())).isChecked());

        dialog.getView().findViewById(R.id.traveler_opt_in_ok).performClick();
        // Idling lets the OK click's work finish before the started service is read.
        AppDriver.idle();
        Intent state = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals(TravelerService.class.getName(), state.getComponent().getClassName());
        assertEquals(102, state.getIntExtra("service_action", 0));
        // The default passed to getBooleanExtra is the old value, so a missing extra fails the
        // check against !was.
        assertEquals(!was, state.getBooleanExtra("traveler_state", was));
        assertEquals(!was, PreferenceStore.getBooleanOrFalse(about, "transit_opt_in"));
        device.step();
        // After another step the dialog fragment is gone from the manager.
        assertEquals(null, about.getSupportFragmentManager().findFragmentByTag("traveler"));
    }

    @Test
    public void tenTapsOnTheVersionGrantTheTravelerDebugItem() {
        // Ten clicks grant access; an eleventh, below, only reports that access was already
        // granted.
        for (int i = 0; i < 10; i++) about.findViewById(R.id.appVersionNumberTextView).performClick();
        assertEquals("Traveler Debug access granted", ShadowToast.getTextOfLatestToast());
        MenuItem item = shadowOf(about).getOptionsMenu().findItem(R.id.traveler_debug);
        assertTrue(item.isVisible());
        about.findViewById(R.id.appVersionNumberTextView).performClick();
        assertEquals("Traveler Debug access already granted", ShadowToast.getTextOfLatestToast());
        // a menu row, inflated as the platform's menus do, gets BaseActivity's colours
        View row = about.getLayoutInflater().inflate(Resources.getSystem().getIdentifier("list_menu_item_layout", "layout", "android"), null);
        device.step();
        // 0xFFFF0000 is opaque red, the background the inflated row is expected to have after the
        // step.
        assertEquals(0xFFFF0000, ((ColorDrawable) row.getBackground()).getColor());

        // Selecting the now-visible item must open TravelerDebugActivity.
        about.onOptionsItemSelected(item);
        device.step();
        assertTrue(device.current() instanceof TravelerDebugActivity);

        // taps before the menu is made: the menu shows the item once it is made
        PreferenceStore.setBooleanPreference(about, "has_traveler_debug_access", false);
        // The flag was cleared on the line before, and the activity is only created, so these taps
        // grant access again before any options menu exists.
        ActivityController<AboutActivity> early = Robolectric.buildActivity(AboutActivity.class).create();
        for (int i = 0; i < 10; i++) early.get().findViewById(R.id.appVersionNumberTextView).performClick();
        assertEquals("Traveler Debug access granted", ShadowToast.getTextOfLatestToast());
        // Starting, resuming and showing the activity builds the menu, which must show the item
        // granted before it existed.
        early.start().resume().visible();
        assertTrue(shadowOf(early.get()).getOptionsMenu().findItem(R.id.traveler_debug).isVisible());
    }

    /**
     * Reads a view's text as a String; the cast fails if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
