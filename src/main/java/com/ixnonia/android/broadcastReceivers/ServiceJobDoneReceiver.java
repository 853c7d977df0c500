package com.ixnonia.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the ids of the announcements just fetched and updates the unread ones.
 */
public class ServiceJobDoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List ids = (List) intent.getSerializableExtra("currentAnnouncementIds");
        if (ids != null) {
            new AnnouncementsUpdateRunnable(this, context, ids).run();
        }
    }
}
