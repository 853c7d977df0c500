/*
 * Handler that holds the map activity and ignores every message it receives.
 */
package com.ixnonia.android;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {
	final BusMapActivity activity;

	EmptyMessageHandler(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
	}
}
