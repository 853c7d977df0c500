package com.ixnonia.android;

import android.view.View;

final class AboutRefreshClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutRefreshClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        // Reopens the dialog using the activity's current dirty state.
        activity.showTravelerDialog(activity.dirtyDialogState);
    }
}
