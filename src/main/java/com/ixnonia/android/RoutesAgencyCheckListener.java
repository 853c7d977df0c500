/*
 * Handles the agency checkbox on the routes screen by adding or removing all of that agency's
 * allowed routes from the selection. The agency id comes from the checkbox tag and the match is
 * looked for in the activity's selected agencies. The changed selection is stored and the list is
 * rebuilt.
 */
package com.ixnonia.android;

import android.view.View;
import android.widget.CheckBox;

import com.ixnonia.android.model.RouteComparator;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class RoutesAgencyCheckListener implements View.OnClickListener {
	final RoutesActivity activity;
	
	RoutesAgencyCheckListener(RoutesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		final int id = (Integer)v.getTag();
		final boolean isChecked = ((CheckBox) v).isChecked();
		final List<Integer> routeIds = new ArrayList<Integer>();
		
		// The loop stops at the first agency whose id matches the tag; if none matches, routeIds
		// stays empty and the selection is unchanged.
		for (Agency agency : (List<Agency>) activity.selectedAgencies) {
			if (agency.id == id) {
				List<Route> routes = agency.routes;
				// Only routes the app state allows are collected, sorted with RouteComparator
				// before their ids are read.
				routes = activity.getAppState().filterAllowedRoutes(routes);
				Collections.sort(routes, new RouteComparator());
				
				if ((routes != null) && (routes.size() > 0)) {
					for (Route r : routes) {
						routeIds.add(r.id);
					}
				}
				break;
			}
		}
		int size = routeIds.size();
		// This list is edited in place and then handed back to storage and the rebuilt list.
		final List<Integer> selectedRouteIds = activity.selectedRouteIds;
		// Checking adds each missing id and unchecking removes each present one. Example: selected
		// [12, 40] and agency routes [40, 51] give [12, 40, 51] when checked and [12] when
		// unchecked.
		for (int i = 0; i < size; i++) {
			if (isChecked) {
				if ((selectedRouteIds.size() == 0) || (!selectedRouteIds.contains(routeIds
					.get(i)))) {
					selectedRouteIds.add(routeIds.get(i));
				}
			} else {
				if ((selectedRouteIds.size() > 0) &&
						(selectedRouteIds.contains(routeIds.get(i)))) {
					// Removal uses the position from indexOf, so exactly the matching entry goes.
					int posToRemove = selectedRouteIds.indexOf(routeIds.get(i));
					selectedRouteIds.remove(posToRemove);
				}
			}
		}
		// Stored before the list is rebuilt, so the rebuild and later launches see the same
		// selection.
		RoutesActivity.persistRoutes(selectedRouteIds);
		RoutesActivity.populateList(activity);
	}
}
