/*
 * A task that does nothing when run.
 */
package com.ixnonia.android;

final class BusMapEmptyRunnable implements Runnable {
	final BusMapHandler handler;
	
	BusMapEmptyRunnable(BusMapHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
	}
}
