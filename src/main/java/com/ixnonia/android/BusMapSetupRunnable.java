package com.ixnonia.android;

import com.ixnonia.android.model.FeedType;

import java.lang.ref.WeakReference;

/**
 * Starts the setup feed, whose results come back under the "setup_broadcast_key" broadcast.
 */
final class BusMapSetupRunnable implements Runnable {
	final BusMapOneOffReceiver receiver;
	
	BusMapSetupRunnable(BusMapOneOffReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
        // The feed manager gets only weak references to the target and activity; new ones are made
        // on every run.
        receiver.activity.feedTargetRef = new WeakReference<>(receiver.activity.feedTarget);
        receiver.activity.activityRef = new WeakReference<>(receiver.activity);
        receiver.activity.feedManager.startFeed(FeedType.SETUP_FEEDTYPE, null,
                receiver.activity.feedTargetRef,  receiver.activity.activityRef, false,
                "setup_broadcast_key",
                ((IxnoNiaApp)receiver.activity.getApplication()).getNetworkClient());
	}
}
