/*
 * Fetches arrivals for one stop off the UI thread. doInBackground passes its arguments to
 * loadArrivalTimes, which calls FeedsClient.fetchArrivals with the stop id, the agency ids, this
 * task's key and request queue. An IOException is logged and swallowed, and the task always yields
 * null.
 */
package com.ixnonia.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixnonia.feeds.FeedsClient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ArrivalTimesTask extends AsyncTask<ArrivalParams, Void, Void> {
	protected Context context = null;
	protected String key = null;
	private Map cache = null;
	private boolean failed = false;
	protected final com.android.volley.RequestQueue requestQueue;

	public ArrivalTimesTask(Context context, String key, com.android.volley.RequestQueue requestQueue)
	{
		this.context = context;
		this.key = key;
		this.requestQueue = requestQueue;
	}

	private Void loadArrivalTimes(ArrivalParams...params)
	{
		this.failed = false;
		// Only params[0] is used; further entries are ignored, and an empty array throws.
		ArrivalParams p = params[0]; 
		int stopId = p.stop.id;
		List agencyIds = p.agencyIds;

		try {
			new FeedsClient(this.context, this.requestQueue).fetchArrivals(agencyIds, stopId, this.key);
		} catch (IOException e) {
			Log.w("IxnoNia", "Arrival times were bad", e);
			return null;
		}

		return null;
	}

	@Override
	protected final Void doInBackground(ArrivalParams[] params) {
		return loadArrivalTimes(params);
	}
}
