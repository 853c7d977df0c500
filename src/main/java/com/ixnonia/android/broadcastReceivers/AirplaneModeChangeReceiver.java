package com.ixnonia.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * This class handles the broadcast that informs the app of a change in airplane mode.
 */
public class AirplaneModeChangeReceiver extends BroadcastReceiver {

    private Intent local;

    /**
     * Re-broadcasts the current airplane mode as the boolean extra "airplaneModeState". A missing
     * setting reads as 0, which is reported as disabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isEnabled = Settings.System.getInt(
                context.getContentResolver(), 
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        
        local = new Intent("airplane_mode_changed_key");
        local.putExtra("airplaneModeState", isEnabled);
        context.sendBroadcast(local);
    }    
}
