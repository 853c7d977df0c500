package com.ixnonia.android.view;

/**
 * {@link Object} connected to a stop overlay, which we use for
 * synchronizing access to the object.
 */
public final class StopOverlayLock {

	/** The stop overlay this lock belongs to. */
	final StopOverlay stopOverlay;
	
	/**
	 * Creates a lock bound to the given stop overlay.
	 */
	public StopOverlayLock( StopOverlay stopOverlay ) {
		// Instances serve only as the monitor shared by addStop, clearItems and draw.
		this.stopOverlay = stopOverlay;
	}	
	
}
