/*
 * Receives the announcementsNumberRefresh broadcast that ActionBarHelper.register subscribes to.
 * When the extra updateAnnouncementsNumber is true, it reloads the unread count from the stored id
 * list; either way, it then posts a BadgeUpdater to the UI thread if the badge button exists.
 */
package com.ixnonia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnonia.android.model.ListStore;
import com.ixnonia.android.ui.activity.BaseActivity;

final class AnnouncementsReceiver extends BroadcastReceiver {
	final ActionBarHelper owner;

	AnnouncementsReceiver(ActionBarHelper owner) {
		this.owner = owner;
	}

	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras.getBoolean("updateAnnouncementsNumber")) {
			this.owner.unreadCount = ListStore.loadList(context, "unread_announcement_ids").size();
		}

		BaseActivity activity = this.owner.activityRef.get();
		if ((activity != null) && (this.owner.announcementButton != null))
			activity.runOnUiThread(new BadgeUpdater(this));
	}
}
