package com.ixnonia.android.services;

import android.content.Context;

import com.ixnonia.android.IxnoNiaApp;
import com.ixnonia.feeds.FeedsClient;

import java.util.ArrayList;

/**
 * Fetches the update feed (vehicles and active routes) for the given agencies; the result is
 * broadcast under the given key.
 */
public final class UpdateService {

	private UpdateService() {
	}

	public static void startUpdate(Context context, String broadcastKey, long cachedUpdate,
			ArrayList<String> agencyIds) {
		// Nothing is asked for before an agency is chosen.
		if (agencyIds.isEmpty()) {
			return;
		}
		Context app = context.getApplicationContext();
		new FeedsClient(app, ((IxnoNiaApp) app).getQueue()).fetchUpdate(agencyIds, broadcastKey, cachedUpdate);
	}
}
