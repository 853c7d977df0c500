/*
 * Runnable that holds a routes message handler; its run does nothing.
 */
package com.ixnonia.android;

final class EmptyRoutesRunnable implements Runnable {
	final RoutesMessageHandler handler;

	EmptyRoutesRunnable(RoutesMessageHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
        //do nothing
	}
}
