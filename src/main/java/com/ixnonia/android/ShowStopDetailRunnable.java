/*
 * Fills and shows the stop callout after a stop marker is clicked, or shows a toast when the stop
 * or its routes are missing.
 */
package com.ixnonia.android;

import android.view.View;
import android.widget.Toast;

import com.ixnonia.android.util.CommonUtils;
import com.ixnonia.feeds.dto.Stop;

import java.util.List;

/**
 * <p>A runnable that is executed after a bus stop marker click event.  This shows the stop callout with
 * stop details.</p>
 */
public final class ShowStopDetailRunnable implements Runnable {
	final BusMapActivity activity;
	final Stop stop;

	public ShowStopDetailRunnable(BusMapActivity activity, Stop stop) {
		this.activity = activity;
		this.stop = stop;
	}
	@Override
	public final void run() {
		// Routes are cleared first, so a failed load leaves none of an earlier stop's routes in
		// the callout.
		activity.stopCallout.clearRoutes();
		// The ids of the model's routes are passed to setRoutes together with the stop's routes.
		List selectedRoutes = CommonUtils.extractRouteIds(activity.dataModel.getRoutes());
		List routes = stop != null ? stop.getRoutes() : null;
		if(stop != null && routes != null) {
			activity.stopCallout.showContent();
			activity.stopCallout.setStop(stop);
			activity.stopCallout.setRoutes(routes, selectedRoutes);
			activity.stopCallout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, "Stop detail could not be loaded", Toast.LENGTH_SHORT).show();
		}
		// Predictions are requested in both branches, including after the error toast.
		activity.requestArrivalPredictions();
	}
}
