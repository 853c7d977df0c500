/*
 * Forwards a refresh request onto the UI thread, wherever it is posted from.
 */
package com.ixnonia.android;

final class AnnouncementsRefreshRunnable implements Runnable {
	final AnnouncementsActivity activity;
	
	AnnouncementsRefreshRunnable(AnnouncementsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.runOnUiThread(new AnnouncementsRefreshUiRunnable(this));
	}
}
