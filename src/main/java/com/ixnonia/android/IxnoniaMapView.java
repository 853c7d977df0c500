/*
 * A map view that zooms in on a quick second tap and, on any other touch, closes pop-ups before
 * letting the map handle the event. Pop-ups are reached through a weak reference to the stop
 * callout, which other code sets with setStopCallout. The overlays at fixed positions 1 (stops)
 * and 2 (vehicles) of the overlay list are also used.
 */
package com.ixnonia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.ixnonia.android.view.VehicleOverlay;
import com.ixnonia.android.view.MapItemOverlay;
import com.ixnonia.android.view.StopCallout;
import com.ixnonia.android.view.StopOverlay;

import java.lang.ref.WeakReference;
import java.util.List;

public class IxnoniaMapView extends MapView {
	
	/** Weak Referenes **/
	WeakReference stopCalloutRef;
	
	/** Stores the last time the view was tapped */
	protected long lastTapTime = -1L;
	
	public IxnoniaMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IxnoniaMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IxnoniaMapView(Context context, String apiKey) {
		super(context, apiKey);
	}

	public WeakReference getStopCallout() {
		return this.stopCalloutRef;
	}
	public void setStopCallout(WeakReference stopCallout) {
		this.stopCalloutRef = stopCallout;
	}
	
	/** Zooms in on a double tap. Any other touch hides the stop callout and
	 *  open balloons before the map handles it.
	 *  */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
    	boolean result = true;
    	switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            long now = System.currentTimeMillis(); 
            long delta = now - lastTapTime;
            // Example: downs at 1000 ms and 1200 ms with a 300 ms timeout give a delta of 200, so
            // the map zooms at the touch point. The event is consumed here and the map never sees
            // it. Resetting to -1 stops a third tap from zooming again.
            if (delta < ViewConfiguration.getDoubleTapTimeout()) { 
            	getController().zoomInFixing((int) e.getX(), (int) e.getY());
                lastTapTime = -1; 
                result = true; 
                break;
            } 
            lastTapTime = now;
            // fall through
        default:
        	// Pop-ups are closed only when a callout reference has been set. Any exception while
        	// reaching the overlays is swallowed, so the touch still reaches the map.
        	if (stopCalloutRef != null) {
				StopCallout callout = (StopCallout) stopCalloutRef.get();
				if (callout != null) {
					callout.setVisibility(View.GONE);
				}
				
				try {
					if (getOverlays() != null && getOverlays().size() >= 2) {					
						Overlay o = getOverlays().get(1);
						if (o != null && (o instanceof StopOverlay)) {
							StopOverlay overlay = (StopOverlay) o;
							overlay.clearFocus();
						}
						
						o = getOverlays().get(2);
						if (o != null && (o instanceof VehicleOverlay)) {
							MapItemOverlay itemOverlay = (VehicleOverlay) o;
							if (!MapItemOverlay.tapInProgress) {
								List overlays = itemOverlay.mapView.getOverlays();
								if (overlays.size() > 1) {
									itemOverlay.hideOtherBalloons(overlays);
								}
								
								itemOverlay.hideBalloon();
							}
						}
					}
				} catch (Exception ex) {

				}
			}

        	result = super.onTouchEvent(e);
        	break;	
        }
    	
        return result;
    }
}
