package com.ixnonia.android;

import android.view.View;

/**
 * OnClickListener that toggles the visibility of the connection button
 * and updates the corresponding boolean to indicate whether it is currently showing
 */
final class ToggleVisibilityClickListener implements View.OnClickListener {
	final BusMapActivity activity;

	ToggleVisibilityClickListener(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		// connectionVisible follows the button; any state other than VISIBLE, including INVISIBLE,
		// counts as hidden and switches it on.
		if(activity.connectionButton.getVisibility() == View.VISIBLE) {
			activity.connectionButton.setVisibility(View.GONE);
			activity.connectionVisible = false;
		} else {
			activity.connectionButton.setVisibility(View.VISIBLE);
			activity.connectionVisible = true;
		}
	}
}
