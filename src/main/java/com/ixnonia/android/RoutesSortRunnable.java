package com.ixnonia.android;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.util.CommonUtils;

final class RoutesSortRunnable implements Runnable {
	final RoutesLoader task;

	RoutesSortRunnable(RoutesLoader task) {
		this.task = task;
	}
	@Override
	public final void run() {
		task.activity.selectedAgencies = (ArrayList)task.activity.getAppState().getAffiliatedAgencies();
		RoutesActivity activity = task.activity;
		// Refetches only when the network is available, airplane mode is off and a local agency is
		// set; results use update_broadcast_key.
		if (CommonUtils.isNetworkAvailable(activity)) {
			if (!CommonUtils.isAirplaneModeOn(activity)) {
				if (Settings2.getLocalAgency() != null) {
					activity.getDataStore().clear();
					activity.syncListenerRef = new WeakReference<>(activity.updateHandler);
					activity.updateListenerRef = new WeakReference<>(activity);
					activity.getDataStore().updateFeed(activity.syncListenerRef, activity.updateListenerRef, "update_broadcast_key",
							((IxnoNiaApp) activity.getApplication()).getQueue());
				}
			}
		}
	}
}
