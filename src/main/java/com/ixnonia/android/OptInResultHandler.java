/*
 * Receives the answer from the opt-in dialog on the activity it holds. Only when that answer
 * changes the current setting does it pass on a "prefs"/"LocationTracking" record, store the new
 * flag under "transit_opt_in" and send the traveler service an intent with the new state.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.a.a.a.a;
import com.google.android.a.a.a.c;
import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.util.TravelerServiceHelper;

final class OptInResultHandler extends Handler {	

	final AboutActivity activity;
	
	OptInResultHandler(AboutActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 2222222: {
				activity.dialogFragment.dismiss();
				// An arg1 above zero means yes; zero or negative means no. Example: arg1 = 1 with
				// transitOptIn false passes the check below and yields label "YES" and value 1.
				activity.dirtyDialogState = message.arg1 > 0;
				if (activity.dirtyDialogState != activity.transitOptIn) {
					a tracker = a.a();
					String label = activity.dirtyDialogState ? "YES" : "NO";
					int value = activity.dirtyDialogState ? 1 : 0;
					tracker.a(new c(tracker, "prefs", "LocationTracking", label, value));
					activity.transitOptIn = activity.dirtyDialogState;
					PreferenceStore.setBooleanPreference(activity.getApplicationContext(), "transit_opt_in", activity.transitOptIn);
					Intent intent = TravelerServiceHelper.createStateIntent(activity.getApplicationContext(), activity.transitOptIn);
					activity.startService(intent);
				}
				activity.dialogOpen = false;
			}
			default: {
				break;
			}
		}
	}
}
