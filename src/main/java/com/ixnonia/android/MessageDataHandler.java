/*
 * Handler for the map activity. Handling a message only fetches the message's data bundle and
 * changes no state.
 */
package com.ixnonia.android;

import android.os.Handler;
import android.os.Message;

final class MessageDataHandler extends Handler {
	final BusMapActivity activity;

	MessageDataHandler(BusMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		msg.getData();
	}
}
