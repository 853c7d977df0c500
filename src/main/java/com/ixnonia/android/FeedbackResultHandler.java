package com.ixnonia.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler class for showing result of feedback as a toast
 */
final class FeedbackResultHandler extends Handler {
	final FeedbackActivity activity;
	/**
	 * hasError and message describe the latest message only.
	 */
	boolean hasError = false;
	String message;

	FeedbackResultHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final void handleMessage(Message msg) {
        //get bundle
        Bundle data = msg.getData();
        hasError = false;
        message = null;

        //if bundle is not null
        if(data != null) {

            //if contains error message
            if(data.containsKey("errorMessage")) {
	            // errorMessage wins when both keys are present.
	            hasError = true;
	            message = data.getString("errorMessage");
            }
            //else if contains success message
            else if(data.containsKey("successMessage")) message = data.getString("successMessage");
        }

        //if message is not null, show the message on UI thread
        if(message != null) {
	        activity.runOnUiThread(new FeedbackResultRunnable(this));
        }
	}
}
