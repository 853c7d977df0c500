package com.ixnonia.android.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixnonia.android.broadcastReceivers.AnnouncementsAlarmReceiver;
import com.ixnonia.android.broadcastReceivers.RoutesAlarmReceiver;

/**
 * Schedules the repeating alarms behind the vehicle updates and the announcements fetch.
 */
public final class BackgroundServices {

	/** Vehicle positions are refreshed every 2.5 seconds, the step BusLocationReceiver counts in. */
	public static final long UPDATE_INTERVAL_MS = 2500;

	private BackgroundServices() {
	}

	private static PendingIntent alarm(Context context, Class receiver) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, receiver),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Starts both alarms at once; starting again replaces them.
	 */
	public static void start(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = SystemClock.elapsedRealtime();
		alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, now, UPDATE_INTERVAL_MS,
				alarm(context, RoutesAlarmReceiver.class));
		alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, now, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
				alarm(context, AnnouncementsAlarmReceiver.class));
	}

	public static void stop(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(alarm(context, RoutesAlarmReceiver.class));
		alarms.cancel(alarm(context, AnnouncementsAlarmReceiver.class));
	}
}
