// Stand-in for the Google Maps v1 interface Projection, written for this project.
package com.google.android.maps;

import android.graphics.Point;

/** Converts between geo points and pixels of a {@link MapView}, using its current centre and zoom. */
public interface Projection {
	/** Fills {@code out} (or a new Point if it is null) with the pixel of {@code in} and returns it. */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
