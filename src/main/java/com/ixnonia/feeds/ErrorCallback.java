package com.ixnonia.feeds;

import android.util.Log;

import com.net.request.ErrorListener;
import com.net.request.RequestError;

final class ErrorCallback implements ErrorListener {
	final FeedsClient feedClient;

	ErrorCallback(FeedsClient client)
	{
		feedClient = client;
	}
	
	@Override
	public final void onErrorResponse(RequestError error) {
        Log.d(FeedsClient.TAG, "Got feed IO error " + error.toString());
    }
}
