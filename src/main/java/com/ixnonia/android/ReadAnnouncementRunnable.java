/*
 * Marks one announcement as read in stored preference lists and notifies listeners. It adds the id
 * to the "read_announcement_ids" list, stores the unread list filtered against the read ids, then
 * broadcasts so announcement counts can refresh.
 */
package com.ixnonia.android;

import android.content.Intent;

import com.ixnonia.android.model.ListStore;
import com.ixnonia.feeds.dto.Announcement;

import java.util.ArrayList;
import java.util.List;

final class ReadAnnouncementRunnable implements Runnable {
	final AnnouncementsActivity activity;
	final Announcement announcement;
	
	ReadAnnouncementRunnable(AnnouncementsActivity activity, Announcement announcement) {
		this.activity = activity;
		this.announcement = announcement;
		
	}
	
	@Override
	public final void run() {
        // A null announcement does nothing at all, including no broadcast.
        if (announcement != null) {
            String announcementPrefsKey = "read_announcement_ids";
            Integer key = announcement.id;
            List<Object> announcementList = ListStore.loadList(activity,
                    announcementPrefsKey);
            // The id is added only when absent, into a new copy of the loaded list. Example: read
            // ids [3, 5] and announcement 7 become [3, 5, 7]; announcement 5 leaves [3, 5].
            if (!ListStore.containsId(key, announcementList)) {
                announcementList = new ArrayList<Object>(announcementList);
                announcementList.add(key);
            }
            // save read announcement list to shared preferences
            if (!announcementList.isEmpty()) {
                ListStore.saveList(activity, announcementList, announcementPrefsKey);
            }
            
            // save unread announcement list to shared preferences
            List<Object> unreadAnnouncementIds = ListStore.loadList(activity,
                    "unread_announcement_ids");
            // The unread list is rewritten from ListStore.excludeIds applied to it and the read
            // list, so the ids just read are left out.
            ListStore.saveList(activity, ListStore.excludeIds(
                    unreadAnnouncementIds, announcementList),
                    "unread_announcement_ids");
            // Receivers of "announcementsNumberRefresh" can use the boolean extra to update the
            // unread count shown elsewhere.
            Intent broadcastIntent = new Intent("announcementsNumberRefresh");
            broadcastIntent.putExtra("updateAnnouncementsNumber", true);
            activity.sendBroadcast(broadcastIntent);
        }
	}
}
