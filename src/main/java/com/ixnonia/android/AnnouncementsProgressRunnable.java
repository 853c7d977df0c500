/*
 * Shows a blocking progress dialog while announcements load and keeps its handle on the activity.
 */
package com.ixnonia.android;

import android.app.ProgressDialog;

final class AnnouncementsProgressRunnable implements Runnable {
	
	final AnnouncementsLoadThread loadThread;
	
	AnnouncementsProgressRunnable(AnnouncementsLoadThread loadThread) {
		this.loadThread = loadThread;
	}
	@Override
	public final void run() {
		// Empty title, indeterminate, and not cancelable, so the user can't dismiss it by pressing
		// back.
		loadThread.activity.progressDialog = ProgressDialog.show(loadThread.activity, "", "Loading list of " 
		          + "announcements...", true, false);
		
	}
}
