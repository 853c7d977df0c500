/*
 * Handler for the traveler debug screen that passes every message to Handler's default handling,
 * which takes no action.
 */
package com.ixnonia.android;

import android.os.Handler;
import android.os.Message;

final class TravelerDebugHandler extends Handler {
	
	final TravelerDebugActivity activity;
	
	TravelerDebugHandler(TravelerDebugActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
