/*
 * Turns a connectivity broadcast into an app broadcast, connection_changed_key, whose
 * connectionState extra is "connected" or "disconnected". The state is taken from the active
 * network or, failing that, from the mobile network.
 */
package com.ixnonia.android.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This is a BroadcastReceiver that listens for changes in connectivity
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	public static String CONNECTIVITY_CHANGE_ACTION = "com.ixnonia.android.broadcast.CONNECTIVITY_CHANGE";
	private Intent stateIntent;
	/**
	 * Once set, this instance sends no broadcast from any later onReceive call.
	 */
	private boolean connectionReported = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = null;
		NetworkInfo mobileInfo = null;
		// Any exception while querying the ConnectivityManager is printed and leaves both infos
		// null, so nothing is sent.
		try {
			ConnectivityManager cMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cMgr != null) {
				info = cMgr.getActiveNetworkInfo();
				// The mobile network is only used when no active network info was found.
				mobileInfo = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (info != null && !connectionReported) {
			stateIntent = new Intent("connection_changed_key");

			// Compares the NetworkInfo.State name without regard to case, so only CONNECTED counts
			// as connected; CONNECTING or SUSPENDED report "disconnected".
			if (info.getState().toString().equalsIgnoreCase("connected")) {
				stateIntent.putExtra("connectionState", "connected");
			}
			else {
				stateIntent.putExtra("connectionState", "disconnected");
			}
			connectionReported = true;
			context.sendBroadcast(stateIntent);
		}

		if (mobileInfo != null && !connectionReported) {
			stateIntent = new Intent("connection_changed_key");

			if (mobileInfo.getState().toString().equalsIgnoreCase("connected")) {
				stateIntent.putExtra("connectionState", "connected");
			}
			else {
				stateIntent.putExtra("connectionState", "disconnected");
			}
			connectionReported = true;
			context.sendBroadcast(stateIntent);
		}
	}
}
