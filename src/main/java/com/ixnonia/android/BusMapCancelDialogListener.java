/*
 * Dialog button handler that closes the dialog it belongs to; the button id is not used.
 */
package com.ixnonia.android;

import android.content.DialogInterface;

final class BusMapCancelDialogListener implements DialogInterface.OnClickListener {
	final BusMapActivity activity;

	BusMapCancelDialogListener(BusMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancels the dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
