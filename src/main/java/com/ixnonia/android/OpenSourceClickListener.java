/*
 * Opens the open-source notices screen from the about screen, with a slide-left transition
 * matching the other about-screen links.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.view.View;

final class OpenSourceClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	OpenSourceClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(activity, OpenSourceActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
