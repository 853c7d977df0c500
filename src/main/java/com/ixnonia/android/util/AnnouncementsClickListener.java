/*
 * Click handler for the announcements badge button set up in ActionBarHelper.setupMenu. It opens
 * AnnouncementsActivity with a left-push transition, and does nothing once the helper's weakly
 * held activity has been collected.
 */
package com.ixnonia.android.util;

import android.content.Intent;
import android.view.View;

import com.ixnonia.android.AnnouncementsActivity;
import com.ixnonia.android.R;
import com.ixnonia.android.ui.activity.BaseActivity;

final class AnnouncementsClickListener implements View.OnClickListener {
	final ActionBarHelper owner;

	AnnouncementsClickListener(ActionBarHelper owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		BaseActivity activity = this.owner.activityRef.get();
		if (activity != null) {
			Intent intent = new Intent(activity, AnnouncementsActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
