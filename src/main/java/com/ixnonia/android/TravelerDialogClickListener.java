/*
 * Opens the traveler dialog from the about screen, passing the activity's current
 * dirtyDialogState.
 */
package com.ixnonia.android;

import android.view.View;

final class TravelerDialogClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	TravelerDialogClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        activity.showTravelerDialog(activity.dirtyDialogState);
    }
}
