package com.ixnonia.android.util.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.util.TravelerServiceHelper;

/**
 * <p>
 * A broadcast receiver which starts the traveler service,
 * but only if the user has opted-in to public transit.
 * </p>
 */
public class BootBroadcastReceiver extends WakefulBroadcastReceiver
{
	public static final String TAG = BootBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Nothing is started unless the "transit_opt_in" preference reads true. The application
		// context is used for the lookup.
		boolean optedIn = PreferenceStore.getBooleanOrFalse(context.getApplicationContext(), "transit_opt_in");

		if (optedIn)
		{
			Intent startUploadIntent =
					TravelerServiceHelper.createStateIntent(context, optedIn);

			context.startService(startUploadIntent);

			// The result code is set only on the opted-in path; otherwise it is left as delivered.
			setResultCode(Activity.RESULT_OK);
		}
	}

}
