package com.ixnonia.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runnable that parses the bundle containing data of route stop predictions and then sets it on the StopCallout
 */
final class RouteBundleParser implements Runnable {
	final StopPredictionsReceiver parent;
	final Bundle bundle;

	RouteBundleParser(StopPredictionsReceiver parent, Bundle bundle) {
		this.parent = parent;
		this.bundle = bundle;
	}
	@Override
	public final void run() {
		HashMap<Integer, ArrayList> predictionsByRoute = new HashMap<Integer, ArrayList>();
		// Each bundle key is a route id as text. Keys that don't parse, or that parse to zero or
		// less, are skipped.
		for (String routeIdRaw : bundle.keySet()) {
			int routeId = 0;
			try {
				routeId = Integer.parseInt(routeIdRaw);
			} catch (NumberFormatException nfe) {}
			if(routeId > 0) {
				ArrayList predictionList = null;
				try {
					// A value that isn't an ArrayList is dropped without logging.
					predictionList = (ArrayList)bundle.getSerializable(routeIdRaw);
				} catch (ClassCastException e) {/* ignore this exception, no log is necessary */}
				if(predictionList != null) {
					predictionsByRoute.put(routeId, predictionList);
				}
			}
		}
		// The callout keeps its previous data when no usable route entry is found.
		if(predictionsByRoute.size() > 0) parent.activity.stopCallout.updatePredictions(predictionsByRoute);
	}
}
