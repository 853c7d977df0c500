// Stand-in for the Google Maps v1 class MapView, written for this project.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map without tiles: a light background with the overlays drawn on it. Points are
 * projected with Web Mercator (256-pixel tiles, so the world is 256 * 2^zoom pixels wide), with
 * the map centre at the middle of the view. Drags pan the map and taps go to the overlays.
 */
public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 1, MAX_ZOOM = 21;
	private static final double MAX_LAT = 85.05112878;

	private final List<Overlay> overlays = new ArrayList<>();
	private final MapController controller = new MapController(this);
	final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 15;
	private Button zoomInButton, zoomOutButton;
	private boolean tracking, dragging;
	private float downX, downY, lastX, lastY;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) out = new Point();
			double world = worldSize();
			double dx = x(in, world) - x(center, world);
			if (dx > world / 2) dx -= world; // take the shorter way round the antimeridian
			else if (dx < -world / 2) dx += world;
			out.set((int) Math.round(getWidth() / 2 + dx),
					(int) Math.round(getHeight() / 2 + y(in, world) - y(center, world)));
			return out;
		}

		@Override
		public GeoPoint fromPixels(int px, int py) {
			double world = worldSize();
			double mx = x(center, world) + px - getWidth() / 2;
			double my = y(center, world) + py - getHeight() / 2;
			double lon = (mx / world - Math.floor(mx / world)) * 360 - 180;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my / world))));
			return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapView(Context context, String apiKey) {
		this(context, null, 0);
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private static double x(GeoPoint p, double world) {
		return (p.getLongitudeE6() / 1e6 / 360 + 0.5) * world;
	}

	private static double y(GeoPoint p, double world) {
		double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, p.getLatitudeE6() / 1e6)));
		return (0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI)) * world;
	}

	/** Sets centre and zoom (clamped to 1..21), then lays out map-anchored children and redraws. */
	void moveTo(GeoPoint newCenter, int newZoom) {
		center = newCenter;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
		preLoad();
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/** The overlays, drawn first to last; taps go last to first. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** Latitude span of the visible area in microdegrees (0 before the first layout). */
	public int getLatitudeSpan() {
		return projection.fromPixels(0, 0).getLatitudeE6()
				- projection.fromPixels(0, getHeight()).getLatitudeE6();
	}

	/** Longitude span of the visible area in microdegrees (0 before the first layout). */
	public int getLongitudeSpan() {
		return (int) Math.min(360e6, Math.round(getWidth() * 360e6 / worldSize()));
	}

	/** There are no tiles to fetch: this lays out map-anchored children again and redraws. */
	public void preLoad() {
		requestLayout();
		invalidate();
	}

	/** Shows or hides a "-" and a "+" button at the bottom right that zoom out and in. */
	public void setBuiltInZoomControls(boolean on) {
		if (zoomInButton == null) {
			zoomOutButton = zoomButton("-", -1);
			zoomInButton = zoomButton("+", 1);
		}
		zoomOutButton.setVisibility(on ? View.VISIBLE : View.GONE);
		zoomInButton.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	private Button zoomButton(String text, final int step) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setZoom(zoom + step);
			}
		});
		addView(b, generateDefaultLayoutParams());
		return b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		Overlay[] list = overlays.toArray(new Overlay[0]);
		for (Overlay o : list) o.draw(canvas, this, true);
		for (Overlay o : list) o.draw(canvas, this, false);
		// the children are drawn on top afterwards by dispatchDraw
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float ex = e.getX(), ey = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			dragging = false;
			downX = lastX = ex;
			downY = lastY = ey;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking) break;
			if (!dragging && Math.hypot(ex - downX, ey - downY) > touchSlop) dragging = true;
			if (dragging) {
				moveTo(projection.fromPixels(Math.round(getWidth() / 2 + lastX - ex),
						Math.round(getHeight() / 2 + lastY - ey)), zoom);
				lastX = ex;
				lastY = ey;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking && !dragging) dispatchTap(projection.fromPixels((int) ex, (int) ey));
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		return true;
	}

	private void dispatchTap(GeoPoint p) {
		Overlay[] list = overlays.toArray(new Overlay[0]);
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].onTap(p, this)) return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onKeyDown(keyCode, event, this)) return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onKeyUp(keyCode, event, this)) return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		measureChildren(widthSpec, heightSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (zoomInButton != null) {
			int margin = 8, w = r - l, h = b - t;
			LayoutParams in = (LayoutParams) zoomInButton.getLayoutParams();
			LayoutParams out = (LayoutParams) zoomOutButton.getLayoutParams();
			in.x = w - margin - zoomInButton.getMeasuredWidth();
			out.x = in.x - zoomOutButton.getMeasuredWidth();
			in.y = h - margin - zoomInButton.getMeasuredHeight();
			out.y = h - margin - zoomOutButton.getMeasuredHeight();
		}
		Point at = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) projection.toPixels(lp.point, at);
			else at.set(lp.x, lp.y);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			int left = hg == Gravity.CENTER_HORIZONTAL ? at.x - w / 2 : hg == Gravity.RIGHT ? at.x - w : at.x;
			int top = vg == Gravity.CENTER_VERTICAL ? at.y - h / 2 : vg == Gravity.BOTTOM ? at.y - h : at.y;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Wrap-content, placed with its top left at (0, 0) of the view. */
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return generateLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		LayoutParams lp = new LayoutParams(p.width, p.height, null, 0);
		lp.mode = LayoutParams.MODE_VIEW;
		return lp;
	}

	/** Places a child either at a geo point (MODE_MAP) or at view pixel (x, y) (MODE_VIEW). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0, MODE_VIEW = 1;
		/** Alignments are Gravity bits saying which part of the child sits on the anchor. */
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode = MODE_MAP;
		public GeoPoint point;
		public int alignment;
		public int x, y;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
