/*
 * Toggles one route in the routes screen's selection when its row is tapped, syncs the row's
 * checkbox, then stores the selection and rebuilds the list.
 */
package com.ixnonia.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixnonia.android.adapters.RouteItem;

final class RoutesItemClickListener implements AdapterView.OnItemClickListener {
	final RoutesActivity activity;
	
	RoutesItemClickListener(RoutesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		RouteItem rItem = (RouteItem) activity.adapter.getItem(position);
		// The row's checkbox is looked up by a view id equal to the route id; if none is found,
		// only the selection changes.
		CheckBox box  = (CheckBox) v.findViewById(rItem.route.id);
		if (activity.selectedRouteIds.contains(rItem.route.id)) {
			// Removing through the index from indexOf takes out the entry holding this id, not an
			// entry at a position equal to it.
			activity.selectedRouteIds.remove(activity.selectedRouteIds.indexOf(rItem.route.id));
			if (box != null)
				box.setChecked(false);
		} else {
			activity.selectedRouteIds.add(rItem.route.id);
			if (box != null)
				box.setChecked(true);
		}
		// The selection is stored before the list is rebuilt from it.
		RoutesActivity.persistRoutes(activity.selectedRouteIds);
		RoutesActivity.populateList(activity);
	}
}
