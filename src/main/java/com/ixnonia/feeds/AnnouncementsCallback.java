/*
 * Handles the announcements feed response. The parsed list replaces TransitData's announcements,
 * and the ids of all announcements, in feed order, are sent in an explicit broadcast to
 * ServiceJobDoneReceiver under currentAnnouncementIds. Unlike the FeedCallback subclasses it has
 * no broadcast action, and FeedsClient creates one instance and reuses it for every announcements
 * request.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response.Listener;
import com.ixnonia.android.broadcastReceivers.ServiceJobDoneReceiver;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.feeds.dto.Announcement;
import com.ixnonia.feeds.parse.AnnouncementsFeedParser;

import java.util.ArrayList;
import java.util.List;

final class AnnouncementsCallback implements Listener {
	final FeedsClient feedClient;

	AnnouncementsCallback(FeedsClient client)
	{
		feedClient = client;
	}

    @Override
	public final void onResponse(Object response) {

		String responseStr = (String)response;
		Context c = feedClient.contextRef.get();
		List<Announcement> list = AnnouncementsFeedParser.parseAnnouncements(responseStr);
		if (list != null) {
			ArrayList<Integer> ids = new ArrayList<Integer>(list.size());
			TransitData data = TransitData.getInstance();
			data.announcements = list;
			for (Announcement item : list) {
				ids.add(item.id);
			}
			// When the weakly held context is gone, the announcements are still stored but no
			// receiver is told.
			if (c != null) {
				Intent i = new Intent(c, ServiceJobDoneReceiver.class);
				i.putExtra("currentAnnouncementIds", ids);
				c.sendBroadcast(i);
			}
		}
	}
	
}
