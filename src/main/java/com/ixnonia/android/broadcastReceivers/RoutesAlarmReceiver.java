package com.ixnonia.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.services.UpdateService;

import java.util.ArrayList;

/**
 * This BroadcastReceiver is linked to the real-time alarm,
 * calling into the UpdateService class.
 */
public class RoutesAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Settings2.loadSettings(context);
        // Multi-process mode lets this read a value written by another process. "update_cache"
        // reads as 0 when never stored, and the agency ids are copied into a new ArrayList.
        UpdateService.startUpdate(context, "msg_update_bus_location",
                context.getSharedPreferences("cache_keys", Context.MODE_MULTI_PROCESS)
                        .getLong("update_cache", 0),
                new ArrayList<String>(Settings2.getAgencyIds()));
    }
}
