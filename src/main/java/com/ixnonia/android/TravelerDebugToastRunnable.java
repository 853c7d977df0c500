/*
 * Shows a short toast with the number of traveler log entries held by the debug activity when the
 * loader finishes.
 */
package com.ixnonia.android;

import android.widget.Toast;

final class TravelerDebugToastRunnable implements Runnable {
	final TravelerDebugActivity activity;
	
	TravelerDebugToastRunnable(TravelerDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
        int loaderCount = activity.travelerLogs.size();
        Toast.makeText(activity.getApplicationContext(), "loader finished count " 
        		+ loaderCount, Toast.LENGTH_SHORT).show();            
    }
}
