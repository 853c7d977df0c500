package com.ixnonia.android;

import android.view.View;
import android.widget.Toast;

import com.ixnonia.android.util.PreferenceStore;

final class VersionClickListener implements View.OnClickListener {
	final AboutActivity activity;

	VersionClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// Once access is granted, further clicks only show a toast.
		if(!activity.hasDebugAccess) {
			activity.versionClickCount++;
			// Access is granted exactly when the count reaches the threshold; it is stored in
			// preferences and the hidden menu items are shown. A menu not made yet shows them when
			// onCreateOptionsMenu reads hasDebugAccess.
			if(activity.versionClickCount == AboutActivity.debugClickThreshold) {
				PreferenceStore.setBooleanPreference(activity.getApplicationContext(), "has_traveler_debug_access", true);
				activity.hasDebugAccess = true;
				if (activity.overflowItem != null) {
					activity.overflowItem.setVisible(true);
					activity.overflowItem.setEnabled(true);
				}
				if (activity.travelerDebugItem != null) {
					activity.travelerDebugItem.setVisible(true);
					activity.travelerDebugItem.setEnabled(true);
				}
				Toast.makeText(activity.getApplicationContext(), "Traveler Debug access granted", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), "Traveler Debug access already granted", Toast.LENGTH_SHORT).show();
		}
	}
}
