// Stand-in for the Google Maps v1 class MapController, written for this project.
package com.google.android.maps;

import android.graphics.Point;

/** Moves and zooms its {@link MapView}. Moves are immediate; there is no animation. */
public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.moveTo(point, map.getZoomLevel());
	}

	/** Sets the zoom, clamped to the map's range, and returns the new zoom level. */
	public int setZoom(int zoomLevel) {
		map.moveTo(map.getMapCenter(), zoomLevel);
		return map.getZoomLevel();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	/** Moves to {@code point}, then posts {@code then} to the main thread, so it runs after the move. */
	public void animateTo(GeoPoint point, Runnable then) {
		setCenter(point);
		map.handler.post(then);
	}

	/** Zooms in one level, keeping the geo point under pixel (x, y) at that pixel. */
	public boolean zoomInFixing(int x, int y) {
		if (map.getZoomLevel() >= MapView.MAX_ZOOM) return false;
		GeoPoint fixed = map.getProjection().fromPixels(x, y);
		map.moveTo(map.getMapCenter(), map.getZoomLevel() + 1);
		// After the zoom the fixed point sits at some other pixel; shift the centre by the difference.
		Point now = map.getProjection().toPixels(fixed, null);
		map.moveTo(map.getProjection().fromPixels(map.getWidth() / 2 + now.x - x,
				map.getHeight() / 2 + now.y - y), map.getZoomLevel());
		return true;
	}
}
