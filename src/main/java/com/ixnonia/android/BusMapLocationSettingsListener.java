/*
 * Opens the system location settings screen from a dialog button; the result returns to the
 * activity's onActivityResult with request code 4.
 */
package com.ixnonia.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class BusMapLocationSettingsListener implements DialogInterface.OnClickListener {
	final BusMapActivity activity;

	BusMapLocationSettingsListener(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 4 identifies this return in onActivityResult; changing it breaks the match
		// there.
		activity.startActivityForResult(intent, 4);
	}
}
