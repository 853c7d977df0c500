package com.ixnonia.android.view;

/**
 * Object whose monitor VehicleOverlay.draw holds while drawing its items.
 */
public final class OverlayLock
{
	final VehicleOverlay owner;

	public OverlayLock(VehicleOverlay owner) {
		this.owner = owner;
	}
}
