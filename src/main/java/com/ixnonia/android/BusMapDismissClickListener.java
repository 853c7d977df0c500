/*
 * Hides the tapped message view and clears the activity flag that tracks whether a message is
 * shown.
 */
package com.ixnonia.android;

import android.view.View;

final class BusMapDismissClickListener implements View.OnClickListener {
	final BusMapActivity activity;

	BusMapDismissClickListener(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.messageVisible = false;
	}
}
