/*
 * Scrolls the announcement details view back to the saved vertical offset, with the horizontal
 * offset always at 0.
 */
package com.ixnonia.android;

import android.view.View;

final class AnnouncementsScrollRunnable implements Runnable {
	final AnnouncementsActivity activity;
	
	AnnouncementsScrollRunnable(AnnouncementsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
        final View scroll = activity.findViewById(R.id.announcementDetailsScrollView);
        scroll.scrollTo(0, activity.articleScrollPosition);
    }
}
