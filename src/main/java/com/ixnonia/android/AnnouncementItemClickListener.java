/*
 * Responds to a tap in the announcements list by showing the announcement at that position and
 * then recording it as read.
 */
package com.ixnonia.android;

import android.view.View;
import android.widget.AdapterView;

import com.ixnonia.feeds.dto.Announcement;

final class AnnouncementItemClickListener implements AdapterView.OnItemClickListener {
	final AnnouncementsActivity activity;
	
	AnnouncementItemClickListener(AnnouncementsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
        final Announcement announcement = activity.adapter.getAnnouncement(position);
        activity.showAnnouncement(announcement);
        AnnouncementsActivity.markAnnouncementRead(activity, announcement);
    }
}
