// Stand-in for the Google Maps v1 class ItemizedOverlay, written for this project.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of items that each show a marker at their point. Subclasses supply the items
 * through {@link #size()} and {@link #createItem(int)} and call {@link #populate()} after a change.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<>();
	private int lastFocusedIndex = -1;
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so the drawable's centre is at (0, 0). */
	protected static Drawable boundCenter(Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return d;
	}

	/** Sets the bounds so the drawable's bottom centre is at (0, 0). */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items again from size() and createItem(i). */
	protected final void populate() {
		items.clear();
		for (int i = 0, n = size(); i < n; i++) items.add(createItem(i));
	}

	/** The item at {@code position}, as populated. */
	public final Item getItem(int position) {
		return items.get(position);
	}

	public int getLastFocusedIndex() {
		return lastFocusedIndex;
	}

	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	public Item getFocus() {
		return focus;
	}

	public void setFocus(Item item) {
		focus = item;
		lastFocusedIndex = item == null ? -1 : items.indexOf(item);
	}

	/** Called when the item at {@code index} was tapped; returns whether the tap was handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Whether (hitX, hitY), relative to the item's pixel, lies on its marker, edges included. */
	protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY) {
		android.graphics.Rect r = marker.getBounds();
		return hitX >= r.left && hitX <= r.right && hitY >= r.top && hitY <= r.bottom;
	}

	/** Offers the tap to the items, topmost (last) first; the first one hit gets onTap(index). */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point at = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			projection.toPixels(item.getPoint(), at);
			if (hitTest(item, defaultMarker, tap.x - at.x, tap.y - at.y)) return onTap(i);
		}
		return false;
	}

	/** Draws the default marker at each item's pixel, in item order. */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) return;
		Point at = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
