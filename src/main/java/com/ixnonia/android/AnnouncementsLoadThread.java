package com.ixnonia.android;

import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.util.CommonUtils;
import com.ixnonia.android.util.ErrorReporter;

/**
 * Waits off the UI thread for announcements and then hands display back to the activity.
 */
final class AnnouncementsLoadThread extends Thread {
	final AnnouncementsActivity activity;
	
	AnnouncementsLoadThread(AnnouncementsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	
	public final void run() {
		// Connectivity is checked first; either failure shows an alert and skips loading.
		if (CommonUtils.isAirplaneModeOn(activity)) {
			ErrorReporter.showAlert("Device in Airplane Mode");
		} else if (!CommonUtils.isNetworkAvailable(activity)) {
			ErrorReporter.showAlert("Could not connect to IxnoNia server. Please check "
					+ "your internet connection.");
		} else {
			// Show a progress bar and wait for the data.
			activity.runOnUiThread(new AnnouncementsProgressRunnable(this));
	
			// Get the transit data
			final TransitData transitData = TransitData.getInstance();
	
			// Wait for the transit data to show up.
			while (((activity.announcements = transitData
					.announcements) == null) && (!activity.isFinishing())) {
				try {
					// Polls every 100 ms until data arrives or the activity is finishing; an
					// interrupt does not stop the wait.
					sleep(100);
				} catch (InterruptedException e) {
				}
			}
	
			// Show the list of announcements when the data comes in.
			if (activity.announcements != null) {
				activity.handler.post(activity.refreshRunnable); 
			}
		}	
	}
}
