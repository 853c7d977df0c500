/*
 * Drives a fresh install from the launcher's update-check screen through to the agency picker. The
 * update dialog that appears is dismissed, then the test expects the agency picker to become the
 * current screen and its list to reach three entries, with the entry at index 1 being the named
 * transit agency.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixnonia.android.ui.activity.UpdateCheckActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(IxnoniaTestRunner.class)
public class StartTest {
    private final AppDriver device = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void firstStartReachesTheAgencyPickerWithTheServersAgencies() {
        device.launch(UpdateCheckActivity.class);
        device.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Dismissing the prompt is the step that lets the flow go on to the agency picker.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        device.waitFor("the agency picker", () -> device.current() instanceof AgencyActivity);
        ListView list = device.current().findViewById(android.R.id.list);
        // The adapter may still be empty when the screen appears, so the test waits on the count
        // before reading index 1.
        device.waitFor("the agencies", () -> list.getAdapter().getCount() == 3);
        assertEquals("Harbor City Metro Transit", list.getAdapter().getItem(1).toString());
    }
}
