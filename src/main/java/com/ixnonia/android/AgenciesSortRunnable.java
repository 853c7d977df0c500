/*
 * Copies the app state's agency list into a new list on the activity, sorts it with
 * AgencyComparator, fills the on-screen list and closes the loading dialog, all in one run.
 */
package com.ixnonia.android;

import com.ixnonia.android.util.AgencyComparator;
import com.ixnonia.feeds.dto.Agency;

import java.util.ArrayList;
import java.util.Collections;

final class AgenciesSortRunnable implements Runnable {
	final AgenciesReceiver owner;
	
	AgenciesSortRunnable(AgenciesReceiver owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// A fresh list is built each time, so sorting never reorders the app state's own list; a
		// null source leaves the list empty.
		owner.activity.agencies = new ArrayList<Agency>();
		if (owner.activity.getAppState().agencies != null)
			owner.activity.agencies.addAll(owner.activity.getAppState().agencies);
		final AgencyComparator agencyComparator = new AgencyComparator();
		Collections.sort(owner.activity.agencies, agencyComparator);	
		owner.activity.populateList();
		owner.activity.dismissLoadingDialog();
	}
}
