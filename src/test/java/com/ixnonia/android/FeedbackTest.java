/*
 * Runs the feedback screen end to end. Each test starts from a fresh StubServer and cleared
 * memory, saves metro with route 1, launches the map home screen, waits for the agencies and opens
 * Feedback from the menu. The tests then type into the email and comments fields and press send.
 * They check the toast, the request StubServer recorded, the saved email and which activity is on
 * top.
 */
package com.ixnonia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.ui.activity.MapHomeActivity;
import com.ixnonia.stubs.StubServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(IxnoniaTestRunner.class)
public class FeedbackTest {
    private final AppDriver device = new AppDriver();

    /** A rider who chose Metro opens Feedback from the map's menu once the agencies are in. */
    @Before
    public void setUp() {
        AppDriver.freshStart();
        Settings2.loadSettings(AppDriver.app());
        Settings2.setLocalAgency("metro");
        Settings2.setSelectedRouteIds(Arrays.asList(1));
        Settings2.saveSettings(AppDriver.app());
        device.launch(MapHomeActivity.class);
        // The menu item is clicked only after TransitData holds the agencies; waitFor keeps
        // stepping until then and fails after 15 seconds.
        device.waitFor("the agencies", () -> TransitData.getInstance().agencies != null);
        shadowOf(device.current()).clickMenuItem(R.id.feedback);
        // Clicking the item only records FeedbackActivity's start; this step opens it on the
        // driver's stack, so current() returns it.
        device.step();
    }

    private void fill(String email, String comments) {
        ((EditText) device.current().findViewById(R.id.email)).setText(email);
        ((EditText) device.current().findViewById(R.id.comments)).setText(comments);
    }

    private void send(String email, String comments) {
        fill(email, comments);
        device.current().findViewById(R.id.send_button).performClick();
        // One step is enough for checks made on the spot, such as the required-field toasts; a
        // server reply needs waitFor.
        device.step();
    }

    private void waitForToast(String text) {
        device.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sentFeedbackReachesTheServerAsTypedThenThanksAndOpensTheMap() {
        Spinner type = device.current().findViewById(R.id.feedback_type);
        assertEquals("Harbor City Metro Transit Feedback", type.getSelectedItem());
        send("rider@example.org", "Bus 12 late & full");
        waitForToast("Thank you for your feedback.");
        device.waitFor("the map", () -> device.current() instanceof MapHomeActivity);
        // The recorded parameters must equal this map exactly, with no extra keys. Type is "1" for
        // the first spinner entry, os and model come from Build, and the comments arrive with the
        // ampersand intact.
        Map<String, String> sent = new HashMap<>();
        sent.put("org", "metro");
        sent.put("type", "1");
        sent.put("comments", "Bus 12 late & full");
        sent.put("os", "android" + Build.VERSION.RELEASE);
        sent.put("model", Build.MODEL);
        sent.put("ver", "1.0");
        sent.put("email", "rider@example.org");
        StubServer.FeedbackRecord got = StubServer.feedbackRecords().get(0);
        assertEquals("metro.mobility.example", got.host);
        assertEquals(sent, got.params);
        assertEquals("rider@example.org", Settings2.getUserEmail());
    }

    @Test
    public void anEmptyFieldOrABadEmailShowsItsToastAndSendsNothing() {
        // Comments of only spaces count as empty. The next send fails the email check instead,
        // because its address has no at sign.
        send("rider@example.org", "  ");
        assertEquals(AppDriver.app().getString(R.string.feedback_all_fields_required), ShadowToast.getTextOfLatestToast());
        send("rider.example.org", "Bus 12 late");
        assertEquals(AppDriver.app().getString(R.string.feedback_valid_email_required), ShadowToast.getTextOfLatestToast());
        // The settle gives any request time to reach StubServer before checking that the feedback
        // path was never called.
        device.settle(300);
        assertEquals(0, StubServer.requestCount("/m/feedback_itouch.php"));
        assertTrue(device.current() instanceof FeedbackActivity);
    }

    @Test
    public void theServersErrorShowsAndStaysThenASuccessSavesTheEmailAndLeaves() {
        // StubServer refuses this address, and the screen shows the server's message as a toast;
        // the activity stays and no email is saved.
        send("rider@example.invalid", "Bus 12 late");
        waitForToast("The email address you entered is invalid.");
        device.settle(300);
        assertTrue(device.current() instanceof FeedbackActivity);
        assertNull(Settings2.getUserEmail());
        send("rider@example.org", "Bus 12 late");
        waitForToast("Thank you for your feedback.");
        device.waitFor("the map", () -> device.current() instanceof MapHomeActivity);
        assertEquals("rider@example.org", Settings2.getUserEmail());
    }

    @Test
    public void rotationKeepsTheEmailTheCommentsAndTheType() {
        ((Spinner) device.current().findViewById(R.id.feedback_type)).setSelection(1);
        // Spinner index 1 is sent as type "2", one more than the index, as the first test's "1"
        // for index 0 also shows.
        fill("rider@example.org", "Bus 12 late");
        device.step();
        // recreate destroys and rebuilds the activity as a rotation would. The send comes
        // afterwards, so the values in the request must have come through the saved state.
        device.top().recreate();
        device.step();
        device.current().findViewById(R.id.send_button).performClick();
        device.waitFor("the server's answer", () -> StubServer.feedbackRecords().size() == 1);
        Map<String, String> got = StubServer.feedbackRecords().get(0).params;
        assertEquals(Arrays.asList("2", "rider@example.org", "Bus 12 late"), Arrays.asList(got.get("type"), got.get("email"), got.get("comments")));
    }
}
