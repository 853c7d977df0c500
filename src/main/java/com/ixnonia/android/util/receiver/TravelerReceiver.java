package com.ixnonia.android.util.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.util.TravelerServiceHelper;

import java.util.Date;

/**
 * <p>
 * A receiver which, when the user has opted in, sends the stop intent to the traveler
 * service and also sends the start intent if the last report is more than twelve hours old.
 * </p>
 */
public class TravelerReceiver extends WakefulBroadcastReceiver
{

	public static final String TAG = TravelerReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean optedIn = PreferenceStore.getBooleanOrFalse(context.getApplicationContext(), "transit_opt_in");

		if (optedIn)
		{
			Intent stopServiceIntent = TravelerServiceHelper.createStopIntent(context);

			// When opted in, the stop intent is always sent, and always before any start intent.
			startWakefulService(context, stopServiceIntent);

			Date now = new Date();
			// Milliseconds since the stored last-report time.
			Long timeSinceLastReport = now.getTime() - PreferenceStore.getLongPreference(context.getApplicationContext(), "last_reported_traveler_timestamp");
			// 1000 * 60 * 60 * 12 = 43,200,000 ms, which is twelve hours; this fits easily in an
			// int.
			if (timeSinceLastReport > (1000 * 60 * 60 * 12))
			{

				Intent restartServiceIntent = TravelerServiceHelper.createStartIntent(context);

				startWakefulService(context, restartServiceIntent);
			}
		}

		// Unlike the boot receiver, this sets the result code whether or not the user opted in.
		setResultCode(Activity.RESULT_OK);
	}

}
