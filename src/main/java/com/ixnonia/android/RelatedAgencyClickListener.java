/*
 * On click, stores the selected agencies in the feed cache and starts background services. It then
 * opens the routes screen with a true history extra and a left-push animation.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnonia.android.model.FeedLoader;
import com.ixnonia.android.services.BackgroundServices;

/**
 * OnClickListener in the RelatedAgencyActivity that stores the agencies and opens the RoutesActivity
 *
 */
final class RelatedAgencyClickListener implements View.OnClickListener {
	final RelatedAgencyActivity activity;

	RelatedAgencyClickListener(RelatedAgencyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		FeedLoader.updateAgencyCache(RelatedAgencyActivity.getSelectedAgencies(activity));
		BackgroundServices.start(activity);
		Intent intent = new Intent(activity, RoutesActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		Bundle extras = new Bundle();
		extras.putBoolean("history", true);
		intent.putExtras(extras);
		activity.startActivity(intent);
		// overridePendingTransition comes after startActivity, so the animation applies to this
		// launch.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
