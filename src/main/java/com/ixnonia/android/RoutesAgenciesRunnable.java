/*
 * Runs on the UI thread after RoutesAgenciesReceiver sees the agencies broadcast: it copies the
 * app state's affiliated agencies into the activity's selectedAgencies, then may start a fresh
 * update feed.
 */
package com.ixnonia.android;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.util.CommonUtils;

final class RoutesAgenciesRunnable implements Runnable {
	final RoutesAgenciesReceiver receiver;

	RoutesAgenciesRunnable(RoutesAgenciesReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void run() {
		// The cast makes no copy, and the list must be an ArrayList or a ClassCastException is
		// thrown.
		receiver.activity.selectedAgencies = (ArrayList)receiver.activity.getAppState().getAffiliatedAgencies();
		RoutesActivity activity = receiver.activity;
		// Refetches only when the network is available, airplane mode is off and a local agency is
		// set; results use update_broadcast_key.
		if (CommonUtils.isNetworkAvailable(activity)) {
			if (!CommonUtils.isAirplaneModeOn(activity)) {
				if (Settings2.getLocalAgency() != null) {
					activity.getDataStore().clear();
					// The weak references let the feed reach the handler and activity without
					// keeping them alive.
					activity.updateHandlerRef = new WeakReference<>(activity.updateHandler);
					activity.activityRef = new WeakReference<>(activity);
					activity.getDataStore().updateFeed(activity.updateHandlerRef, activity.activityRef, "update_broadcast_key",
							((IxnoNiaApp) activity.getApplication()).getQueue());
				}
			}
		}
	}
}
