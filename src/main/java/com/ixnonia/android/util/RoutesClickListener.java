/*
 * Click handler for the routes button set up in ActionBarHelper.setupMenu. It opens RoutesActivity
 * with a push-up transition, and does nothing once the helper's activity has been collected.
 */
package com.ixnonia.android.util;

import android.content.Intent;
import android.view.View;

import com.ixnonia.android.R;
import com.ixnonia.android.RoutesActivity;
import com.ixnonia.android.ui.activity.BaseActivity;

final class RoutesClickListener implements View.OnClickListener {
	final ActionBarHelper owner;

	RoutesClickListener(ActionBarHelper owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		BaseActivity activity = this.owner.activityRef.get();
		if (activity != null) {
			Intent intent = new Intent(activity, RoutesActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
}
