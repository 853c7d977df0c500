// Stand-in for the Google Maps v1 class Overlay, written for this project.
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.KeyEvent;

/** Something drawn over a {@link MapView}; the map also hands it taps and keys. */
public abstract class Overlay {
	/** Called twice per frame: first with shadow true, then with shadow false. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true if the tap was handled; the map then stops offering it to lower overlays. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}
}
