package com.ixnonia.android.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.ixnonia.android.R;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * An {@link Overlay} that can display item balloons.
 * </p>
 */
public abstract class MapItemOverlay extends ItemizedOverlay 
{
	final MapController	mapController;
	BalloonView		balloon;

	// The balloon layout
	private View	balloonLayout;

	private boolean	balloonShown	= false;

	// A flag that indicates if tapping controls the balloon visibility
	private boolean	closeOnTap		= true;

	// A flag to discriminate if we perform centering of
	// the map on tap or not.
	private boolean	centerOnTap		= true;

	public MapView			mapView;

	// The focused index
	private int		focusedIndex;

	// The focused item
	private OverlayItem	focusedItem;

	// Handler used to reset the tap flag after a delay.
	private static Handler	handler			= new Handler();
	
	/**
	 * Shared by every overlay. It stays true for 300 ms after the latest tap on any of them.
	 */
	public static boolean	tapInProgress	= false;

	/**
	 * The static Handler binds to the looper of the thread that loads this class, so that thread
	 * must have one.
	 */
	private static Runnable	resetTapRunnable	= new ResetTapTask();

	public int	balloonOffset	= 0;

	VehicleOverlayItem	balloonItem;

	/**
	 * Create a new overlay showing balloons on the given map.
	 * 
	 * @param defaultMarker
	 *            A marker for displaying the items.
	 */
	public MapItemOverlay(Drawable defaultMarker, MapView mapView) 
	{
		super(defaultMarker);
		this.mapView = mapView;
		balloonOffset = 0;
		mapController = mapView.getController();
	}

	/**
	 * Shows the balloon for the focused item, creating it on first use.
	 * 
	 * @return true if an existing balloon was reused
	 */
	private boolean showBalloon() 
	{
		boolean isRecycled;
		
		// Create the balloon on first use
		if (balloon == null) 
		{
			// Created once per overlay and added to the map. Later calls move it with new layout
			// params.
			balloon = new BalloonView(mapView.getContext(),balloonOffset);
			
			// The main layout of the balloon
			balloonLayout = balloon.findViewById(R.id.balloon_main_layout);
	
			if(balloonLayout != null)
			{
				// If tapping does not close the balloon, the main layout is hidden. Otherwise a
				// click on it hides the balloon.
				if(closeOnTap == false)
				{
					balloonLayout.setVisibility(View.GONE);
				}
				else
				{
					// hideBalloon will be called to pull it out of the view
					balloonLayout.setOnClickListener(new BalloonClickListener(this));
				}
			}
			
			isRecycled = false;
		}
		else
		{
			isRecycled = true;
		}
		
		// hide while the balloon is updated
		balloon.setVisibility(View.GONE);

		final List mapOverlays = mapView.getOverlays();
		if (mapOverlays.size() > 1) 
		{
		 hideOtherBalloons(mapOverlays);
		}

		// Data comes from balloonItem, which subclasses set in onItemSelected and setFocus sets to
		// its item.
		if (this.focusedItem != null) 
		{
		 balloon.setData(balloonItem);
		}

		// Both callers reach this point with focusedItem set.
		GeoPoint point = focusedItem.getPoint();
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
		// MODE_MAP anchors the balloon's bottom centre to the geo point, so it moves with the map.
		params.mode = MapView.LayoutParams.MODE_MAP;
		
		balloon.setVisibility(View.VISIBLE);

		if (isRecycled) 
		{
			balloon.setLayoutParams(params);
		} 
		else 
		{
			mapView.addView(balloon, params);
		}
		
		return isRecycled;
	}

	/**
	 * Hide the balloon on the screen
	 */
	public final void hideBalloon() {
		if (balloon != null) 
		{
			balloon.setVisibility(View.GONE);
		}
		// The view stays attached to the map for reuse; only the focus is cleared.
		focusedItem = null;
	}

	/**
	 * Called when an item is tapped; subclasses may override it.
	 * 
	 * @param index
	 *            the index of the tapped item
	 */
	protected void onItemSelected(int index) {
	}

	/**
	 * Hides the balloons of the other overlays of this class.
	 * 
	 * @param overlays
	 *            The list of overlays on this map.
	 */
	public final void hideOtherBalloons(List overlays) {
		// Hide all the other balloons.
		for (Iterator it = overlays.iterator(); it.hasNext();) {
			Object o = it.next();
			if ((o instanceof MapItemOverlay) && o != this) {
				((MapItemOverlay) o).hideBalloon();
			}
		}
	}

	public OverlayItem getFocus() {
		return focusedItem;
	}

	/**
	 * Callback method used when a tap occurs on the
	 * ItemizedOverlay.
	 * 
	 * The method will create a balloon and display it
	 * 
	 * @param index
	 *            the index of the item
	 * @return true if the tap was handled
	 */
	@Override
	public boolean onTap(int index) 
	{
		
		// Cancel any pending reset before posting a new one, so each tap restarts the 300 ms
		// window.
		handler.removeCallbacks(resetTapRunnable);
		tapInProgress = true;
		handler.postDelayed(resetTapRunnable, 300);
		
		focusedIndex = index;
		focusedItem = createItem(index);
		
		setLastFocusedIndex(index);
		// Runs before showBalloon because subclasses set balloonItem here.
		onItemSelected(index);
		
		// Take care on the balloon
		showBalloon();
		
		if (centerOnTap) 
		{
			GeoPoint point = focusedItem.getPoint();
			mapController.animateTo(point);
		}
		return true;
	}
	
	/**
	 * Sets the focus and shows or hides the balloon accordingly.
	 * 
	 * @param item
	 *            the item to set the focus to.
	 */
	@Override
	public void setFocus(OverlayItem item) 
	{
		// super first, so getLastFocusedIndex already reflects the item.
		super.setFocus(item);
		focusedIndex = getLastFocusedIndex();
		focusedItem = item;
		balloonItem = (VehicleOverlayItem) item;
		
		if (focusedItem == null) {
			hideBalloon();
		} else {
			showBalloon();
		}
	}
}
