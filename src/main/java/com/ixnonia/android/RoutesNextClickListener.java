/*
 * When Next is clicked, filters the selected route ids by the app state's allowed list and saves
 * them. It then opens the map home screen, or asks the user to pick a route.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnonia.android.ui.activity.MapHomeActivity;

/**
 * OnClickListener implementation in the RoutesActivity that saves the selected routes and opens the map
 *
 */
final class RoutesNextClickListener implements View.OnClickListener {
	final RoutesActivity activity;

	RoutesNextClickListener(RoutesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		// Filtering runs before saving, so only allowed ids are stored, and this filtered list is
		// the one checked below. The save happens even when the list is empty.
		activity.selectedRouteIds = activity.getAppState().filterAllowedRouteIds(activity.selectedRouteIds);
		RoutesActivity.persistRoutes(activity.selectedRouteIds);
		if(activity.selectedRouteIds != null && activity.selectedRouteIds.size() > 0) {
			Intent intent = new Intent(activity, MapHomeActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			activity.startActivity(intent);
			// A first run uses the left-push animation; later visits use the upward one.
			if(!activity.firstRun) {
				activity.overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
			} else {
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else {
			Toast.makeText(activity, "Please Select at least one route.", Toast.LENGTH_SHORT).show();
		}
	}
}
