/*
 * Moves the map to the device's current position with animation; when the location overlay returns
 * null, the map is left where it is.
 */
package com.ixnonia.android;

import com.google.android.maps.GeoPoint;

final class BusMapCenterLocationRunnable implements Runnable {
	final BusMapActivity activity;
	
	BusMapCenterLocationRunnable(BusMapActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        GeoPoint here = activity.locationOverlay.getMyLocation();
        if(here != null) {
            activity.mapView.getController().animateTo(here);
        }
    }
}
