/*
 * Handles a tap on an agency row: it clears stored unread announcement ids, makes the tapped
 * agency the local one and resets route and vehicle state. It then opens either the routes screen
 * or the related-agencies screen, depending on whether the saved local agency has affiliated
 * agencies.
 */
package com.ixnonia.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.services.BackgroundServices;
import com.ixnonia.feeds.dto.Agency;

import java.io.IOException;
import java.util.List;

final class AgencyClickListener implements AdapterView.OnItemClickListener {
	final AgencyActivity activity;
	
	AgencyClickListener(AgencyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		final SharedPreferences settings = activity.getSharedPreferences(
				"ixnonia-cache", Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor prefsEditor = settings.edit();
			if (prefsEditor != null) {
				// Storing null under a key removes that key, so the unread-id list is dropped
				// before the agency switch; commit writes it at once.
				prefsEditor.putString("unread_announcement_ids", null);
				prefsEditor.commit();
			}
		}
		// Make the selected agency the local agency
		Agency selectedAgency = (Agency)activity.agencyAdapter.getItem(position);
		// Earlier route choices and affiliations belong to the old agency, so they are cleared
		// along with allowed routes and vehicles.
		Settings2.setLocalAgency(selectedAgency.name);
		Settings2.setSelectedRouteIds(null);
		Settings2.setAffiliatedAgencies(null);
		activity.getAppState().changed = false;
		activity.getAppState().setAllowedRouteIds(null);
		activity.getAppState().setVehicles(null);
		try {
			// The agency is read back from app state instead of using the tapped item, so the
			// branch sees the affiliations of the stored local agency.
			Agency savedAgency = activity.getAppState().getLocalAgency();
			List affiliatedAgencies = null;
			if (savedAgency != null)
				affiliatedAgencies = savedAgency.affiliatedAgencies;
			Intent intent;
			// With no affiliated agencies, background services start and routes open directly with the
			// history flag; otherwise related agencies are shown first.
			if ((affiliatedAgencies == null) || (affiliatedAgencies.size() == 0)) {
				BackgroundServices.start(activity);
				intent = new Intent(activity, RoutesActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				Bundle b = new Bundle();
				b.putBoolean("history", true);
				intent.putExtras(b);
			} else {
				intent = new Intent(activity, RelatedAgencyActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
			}

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} catch (IOException e) {
			Log.e(AgencyActivity.logTag, "IOException", e);
		}
	}
}
