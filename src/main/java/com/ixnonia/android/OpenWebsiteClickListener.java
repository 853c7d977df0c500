/*
 * Opens the web address held in the ixnonia_url string resource in whatever app handles viewing
 * it, as a new task.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenWebsiteClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	OpenWebsiteClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onClick(View v) {
    	Uri uri = Uri.parse(activity.getString(R.string.ixnonia_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // New task keeps the browser out of this app's back stack; clear-when-reset drops it on
        // task reset; no animation skips the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
