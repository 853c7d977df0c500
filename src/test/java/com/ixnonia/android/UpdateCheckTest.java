/*
 * Checks the launcher's update prompt against the stub server's update data. start() launches
 * UpdateCheckActivity and returns the dialog, or null when the map screen comes first. leave()
 * closes every screen so the next start() is a new launch. Tests change StubServer.data().update
 * between launches to alter what the server returns.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.android.ui.activity.UpdateCheckActivity;
import com.ixnonia.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's update prompt: shown when due, store button, dismiss, retry delay, dismissable. */
@RunWith(IxnoniaTestRunner.class)
public class UpdateCheckTest {
    private AppDriver device = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.freshStart();
        AboutTest.chooseAgency();
    }

    private AlertDialog start() {
        // Clears the shadow's record so a dialog from an earlier launch cannot be taken for this
        // launch's prompt.
        ShadowAlertDialog.reset();
        device.launch(UpdateCheckActivity.class);
        // Either outcome ends the wait; when the map wins, the latest dialog is null and start()
        // returns null.
        device.waitFor("the prompt or the map", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                || device.current() instanceof MapHomeActivity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Leaves the app as Back does, so no screen of it is left when the launcher opens it again. */
    private void leave() {
        // Finishes each activity the driver started, like pressing Back.
        for (ActivityController<? extends Activity> c : device.stack) c.get().finish();
        device.step();
        // A new driver so that its stack and current() do not refer to finished screens.
        device = new AppDriver();
    }

    @Test
    public void duePromptShowsTheServersDialogItsButtonAsksForTheStoreAndDismissingOpensTheMap() {
        AlertDialog dialog = start();
        assertEquals("A new version is available", shadowOf(dialog).getTitle().toString());
        assertEquals("Please update Ixnonia Transit to keep getting arrival times.", shadowOf(dialog).getMessage().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The positive button sends a store intent, captured in device.outside, and leaves the
        // dialog showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.step();
        assertEquals("market://details?id=com.ixnonia.android", device.outside.get(0).getDataString());
        assertTrue(dialog.isShowing());

        // Only the negative button closes the prompt and continues to the map.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        device.waitFor("the map", () -> device.current() instanceof MapHomeActivity);
    }

    @Test
    public void thePromptComesBackOnlyAfterItsRetryDelay() throws InterruptedException {
        start().dismiss();
        device.waitFor("the map", () -> device.current() instanceof MapHomeActivity);

        leave();
        // Within the 86400 s delay the second launch shows no prompt, yet it still asks the
        // server, which makes two requests in all.
        assertNull("not due within 86400 s", start());
        assertEquals(2, StubServer.requestCount("/update.json"));

        // With a 1 s retry delay, sleeping 1100 ms puts the next launch past it, so the prompt
        // shows again.
        StubServer.data().update.retryDelaySec = 1;
        Thread.sleep(1100);
        leave();
        assertTrue(start().isShowing());
    }

    @Test
    public void aPromptThatIsNotDismissableHasNoCancelAndStaysUp() {
        // With dismissable false, the prompt has no visible cancel button, is not cancelable, and
        // Back leaves it showing.
        StubServer.data().update.dismissable = false;
        AlertDialog dialog = start();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        device.step();
        assertTrue(dialog.isShowing());
    }
}
