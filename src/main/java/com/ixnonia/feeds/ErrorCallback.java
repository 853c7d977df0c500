/*
 * Logs failed feed requests at debug level. FeedsClient passes one instance as the error listener
 * of every request, and no broadcast follows a failure.
 */
package com.ixnonia.feeds;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class ErrorCallback implements ErrorListener {
	final FeedsClient feedClient;

	ErrorCallback(FeedsClient client)
	{
		feedClient = client;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
        Log.d(FeedsClient.TAG, "Got feed IO error " + error.toString());
    }
}
