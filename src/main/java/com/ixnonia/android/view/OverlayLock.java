package com.ixnonia.android.view;

/**
 * Object whose monitor BusRouteOverlay.draw holds while drawing its items.
 */
public final class OverlayLock
{
	final BusRouteOverlay owner;

	public OverlayLock(BusRouteOverlay owner) {
		this.owner = owner;
	}
}
