package com.ixnonia.android.view;

/**
 * {@link Object} connected to a route overlay, which we use for
 * synchronizing access to the object.
 */
public final class RouteOverlayLock {

	/** The route overlay this lock belongs to. */
	final RouteOverlay overlay;
	
	/**
	 * Creates a lock bound to the given route overlay.
	 */
	public RouteOverlayLock( RouteOverlay overlay ) {
		// Instances serve only as the monitor for setRoutes and draw.
		this.overlay = overlay;
	}	
	
}
