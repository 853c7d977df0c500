/*
 * Starts the setup feed for the map activity, passing the feed service weak references to the
 * activity's empty-message handler and to the activity itself.
 */
package com.ixnonia.android;

import com.ixnonia.android.model.FeedType;

import java.lang.ref.WeakReference;

final class BusMapSetupRunnable implements Runnable {
	final BusMapOneOffReceiver receiver;
	
	BusMapSetupRunnable(BusMapOneOffReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
        // The references are kept on the activity, and because they are weak, the feed holding
        // them does not keep the activity alive.
        receiver.activity.setupRef = new WeakReference<>(receiver.activity.emptyMessageHandler);
        receiver.activity.activityRef = new WeakReference<>(receiver.activity);
        // The results are tied to "setup_broadcast_key" and run on the application's shared queue.
        receiver.activity.feedService.startFeed(FeedType.SETUP_FEEDTYPE, null,
                receiver.activity.setupRef,  receiver.activity.activityRef, false,
                "setup_broadcast_key",
                ((IxnoNiaApp)receiver.activity.getApplication()).getQueue());
	}
}
