/*
 * Runs on the UI thread and rebuilds the activity's announcement list from the loaded data.
 */
package com.ixnonia.android;

final class AnnouncementsRefreshUiRunnable implements Runnable {
	final AnnouncementsRefreshRunnable refreshRunnable;
	
	AnnouncementsRefreshUiRunnable(AnnouncementsRefreshRunnable refreshRunnable) {
		this.refreshRunnable = refreshRunnable;
	}
	
	@Override
    public final void run() {
        refreshRunnable.activity.loadAnnouncementList();
    }
}
