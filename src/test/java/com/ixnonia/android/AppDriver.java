package com.ixnonia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixnonia.android.broadcastReceivers.ConnectionChangeReceiver;
import com.ixnonia.stubs.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as Android would under Robolectric: the activities it starts are created on a
 * back stack, started services run, alarms fire, and the main looper runs while the stand-in
 * server answers.
 */
final class AppDriver {
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The services running, one per class: later intents go to the same one, as on Android. */
    static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents for other apps (browser, store): recorded, not opened. */
    final List<Intent> outside = new ArrayList<>();

    /** Starts the stand-in server with its data set and forgets the app's in-memory state. */
    static void freshStart() {
        StubServer.start();
        StubServer.reset();
        services.clear();
        forgetMemory();
    }

    /** What a new process would not have: the app's singletons and settings held in memory. */
    static void forgetMemory() {
        for (ServiceController<? extends Service> c : services.values()) c.destroy();
        services.clear();
        try {
            setStatic("com.ixnonia.android.model.Settings2", "loaded", false);
            setStatic("com.ixnonia.android.model.TransitData", "instance", null);
            setStatic("com.ixnonia.android.model.FeedService", "instance", null);
            setStatic("com.ixnonia.android.transdata.model.VolleySingleton", "instance", null);
            setStatic("com.ixnonia.android.transdata.model.VolleySingleton", "requestQueue", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connection change: Wi-Fi on, or no network at all, as the app's receivers get it on Android. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // with no connection at all the mobile network is down too
        if (!on) shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Android hands each broadcast to a new instance of a manifest receiver; Robolectric keeps the first one.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ConnectionChangeReceiver) {
                app().unregisterReceiver(w.broadcastReceiver);
                app().registerReceiver(new ConnectionChangeReceiver(), w.intentFilter);
            }
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the app until the condition holds; network answers arrive on other threads. */
    void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            sleep(20);
        }
    }

    /** Runs the app for the given time. */
    void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do { step(); sleep(20); } while (System.currentTimeMillis() < end);
    }

    private static void sleep(long millis) {
        try { Thread.sleep(millis); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }

    /** One turn: the looper, then started services, new activities and finished ones. */
    void step() {
        idle();
        runStartedServices();
        Intent next;
        // Screens of other apps (browser, store, system settings) are recorded, not run here.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
            else outside.add(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isDestroyed()) stack.remove(c);
            else if (c.get().isFinishing()) {
                boolean wasTop = c == top();
                stack.remove(c);
                if (wasTop) c.pause();
                c.stop().destroy();
                if (wasTop && !stack.isEmpty()) top().restart().resume().visible();
            }
        }
        idle();
    }

    ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    Activity current() {
        return top() == null ? null : top().get();
    }

    /** Starts an activity the way the launcher would. */
    <T extends Activity> T launch(Class<T> type) {
        open(new Intent(app(), type).setAction(Intent.ACTION_MAIN));
        return type.cast(findLast(type));
    }

    private Activity findLast(Class<?> type) {
        for (int i = stack.size() - 1; i >= 0; i--) if (type.isInstance(stack.get(i).get())) return stack.get(i).get();
        return null;
    }

    /** Opens an activity on the stack: the one below pauses, the new one shows, then the one below stops. */
    void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && findLast(type) != null) {
            top().pause(); // the ones above it and the one itself finish; step() destroys them
            int i = stack.size();
            while (!type.isInstance(stack.get(--i).get())) stack.get(i).get().finish();
            stack.get(i).get().finish();
        }
        ActivityController<? extends Activity> below = top();
        if (below != null && !below.get().isFinishing()) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        // One that finishes in onCreate is destroyed right away, without starting.
        if (c.create().get().isFinishing()) c.destroy();
        else c.start().postCreate(null).resume().visible();
        if (below != null && !below.get().isFinishing()) {
            if (c.get().isDestroyed()) below.resume();
            else below.stop();
        }
    }

    /** The Back key on the top activity, down then up as Android delivers it (onKeyDown may take it). */
    void back() {
        Activity a = current();
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(a, state, a);
        step();
    }

    /** Creates (once) and runs each service the app started, as the system would. */
    static void runStartedServices() {
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> c = services.get(type);
                if (c == null) services.put(type, c = Robolectric.buildService(type, intent).create());
                c.get().onStartCommand(intent, 0, id++);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Fires every scheduled alarm once, as when its time comes. */
    static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            try {
                alarm.operation.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }
}
