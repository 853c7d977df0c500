/*
 * Loads the stored settings, then starts AnnouncementsService with the saved agency ids joined by
 * commas; for example, ids 3 and 7 become the extra agencies=3,7.
 */
package com.ixnonia.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.services.AnnouncementsService;

import java.util.List;

/**
 * This BroadcastReceiver is linked to the announcements alarm,
 * calling into the AnnouncementService class.
 */
public class AnnouncementsAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Settings must be loaded before getAgencyIds reads them.
        Settings2.loadSettings(context);
        List<String> ids = Settings2.getAgencyIds();

        Intent anIntent = new Intent(context, AnnouncementsService.class);

        String joined = TextUtils.join(",", ids);
        anIntent.putExtra("agencies", joined);
        context.startService(anIntent);
    }
}
