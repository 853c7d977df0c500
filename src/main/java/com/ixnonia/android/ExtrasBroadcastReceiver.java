/*
 * Base receiver for the routes screen: when a broadcast's action equals getActionName, ignoring
 * case, it passes the intent's extras to handleExtras.
 */
package com.ixnonia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ExtrasBroadcastReceiver extends BroadcastReceiver {
	final RoutesActivity activity;
	
	public ExtrasBroadcastReceiver(RoutesActivity activity) {
		this.activity = activity;
	}
	
	protected String getActionName() {
		return "";
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(getActionName())) {
			Bundle extras = intent.getExtras();
			// Broadcasts without extras are dropped, so handleExtras never gets null.
			if (extras != null) {
				handleExtras(extras);
			}
			
		}
	}
	
	/**
	 * Hook for a subclass; the base version does nothing with the extras.
	 */
	protected void handleExtras(Bundle extras) {
		
	}
}
