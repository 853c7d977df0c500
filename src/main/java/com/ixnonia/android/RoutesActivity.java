/*
 * Shows the transit agencies chosen earlier, each followed by its allowed routes, and lets the
 * user tick routes. The ticked route ids live in selectedRouteIds, which is loaded from Settings2
 * in onCreate and saved back on leaving. Each resume registers four broadcast receivers, shows a
 * blocking loading dialog and asks the data store to load agencies with the app's request queue;
 * onPause undoes each of these. populateList builds the rows and, like getFullyCheckedAgencyIds,
 * refills the shared list of agencies whose routes are all ticked. The firstRun flag changes back
 * handling, animations and the menu.
 */
package com.ixnonia.android;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnonia.android.adapters.MixedListAdapter;
import com.ixnonia.android.adapters.RouteItem;
import com.ixnonia.android.adapters.SectionItem;
import com.ixnonia.android.analytics.AnalyticsTracker;
import com.ixnonia.android.model.RouteComparator;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RoutesActivity extends BaseActivity {
	
	/** Constants **/
	public static final String TAG = RoutesActivity.class.getSimpleName();
	
	/** Models */
	protected ArrayList selectedRouteIds;
	/**
	 * Agencies whose sections are listed; they are kept across recreation through the
	 * "selected_agency_set" bundle entry.
	 */
	protected ArrayList selectedAgencies;
	/**
	 * Ids of agencies whose allowed routes are all selected. populateList and
	 * getFullyCheckedAgencyIds both clear and refill this same list object, and it is handed to
	 * the adapter.
	 */
	protected ArrayList fullyCheckedAgencyIds;
	
	/** Views and other Android classes */
	protected MixedListAdapter adapter;
	/**
	 * Created in every onResume and dismissed in onPause through dismissLoading.
	 */
	protected ProgressDialog loadingDialog = null;
	
	/** Booleans */
	protected boolean firstRun = false;	
	/** Set once the update answer (the active routes) has reached this screen. */
	boolean updateAnswered = false;
	
	/** Handlers and BroadcastReceivers */
	WeakReference routesRef;
	WeakReference updateHandlerRef;
	WeakReference activityRef;
	Handler routesHandler;
	Handler updateHandler;
	/**
	 * Each receiver is registered in onResume for its own action and unregistered in onPause, so
	 * it only receives between those two calls.
	 */
	public BroadcastReceiver syncReceiver = new RoutesSyncReceiver(this);
	public BroadcastReceiver updateReceiver = new RoutesUpdateReceiver(this);
	public BroadcastReceiver routesReceiver = new RoutesReceiver(this);
	public BroadcastReceiver agenciesReceiver = new RoutesAgenciesReceiver(this);
	
	/** UI Listeners */
	protected View.OnClickListener doneClickListener = new RoutesNextClickListener(this);
	protected android.widget.AdapterView.OnItemClickListener itemClickListener = new RoutesItemClickListener(this);
	protected View.OnClickListener selectAllClickListener = new RoutesAgencyCheckListener(this);
	
	/**
	 * Reads only the keys that are present, so a bundle without them leaves firstRun and
	 * selectedAgencies as they were.
	 */
	private void restoreState(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("is_first_run")) {
				firstRun = bundle.getBoolean("is_first_run");
			}
			
			if (bundle.containsKey("selected_agency_set")) {
				selectedAgencies = bundle.getParcelableArrayList("selected_agency_set");
			}
		}
	}
	
	/** Rebuild the list rows from the selected agencies and their active routes */
	static void populateList(RoutesActivity activity) {
		((ListView) activity.findViewById(android.R.id.list)).setOnScrollListener(null);
		// The adapter is created and attached once; later calls clear its rows and rebuild them in
		// place.
		if (activity.adapter == null) {
			activity.adapter = new MixedListAdapter(activity);
			activity.adapter.setSelectAllListener(activity.selectAllClickListener);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				activity.adapter.setRouteTypeface(activity.delegate.getRegularTypeface());
				activity.adapter.setSectionTypeface(activity.delegate.getBoldTypeface());
			}
			((ListView) activity.findViewById(android.R.id.list)).setAdapter(activity.adapter);
		} else {
			activity.adapter.clear();
		}
		
		activity.adapter.setSelectedRouteIds(activity.selectedRouteIds);
		activity.fullyCheckedAgencyIds.clear();
		
		if (activity.selectedAgencies != null) {
			for (Iterator agencyIterator = activity.selectedAgencies.iterator(); agencyIterator.hasNext();) {
				Agency agency = (Agency) agencyIterator.next();
				List routes = agency.routes;
				// Routes are filtered through the app state before sorting, so only allowed routes
				// are shown and counted.
				routes = activity.getAppState().filterAllowedRoutes(routes);
				Collections.sort(routes, new RouteComparator());
				// Example: an agency with three allowed routes, all three in selectedRouteIds,
				// gets a section, three route rows and its id in fullyCheckedAgencyIds. An agency
				// with none gets a section flagged as empty and one placeholder row with the
				// no-active-routes text.
				boolean hasRoutes = routes != null && routes.size() > 0;
				activity.adapter.addSectionItem(new SectionItem(agency.name, agency, hasRoutes));
				if (hasRoutes) {
					int count = 0;
					for (Iterator routeIterator = routes.iterator(); routeIterator.hasNext();) {
						Route route = (Route) routeIterator.next();
						if (activity.selectedRouteIds.contains(Integer.valueOf(route.id))) {
							count++;
						}
						activity.adapter.addRouteItem(new RouteItem(null, route));
					}
					
					if (count == routes.size() && !activity.fullyCheckedAgencyIds.contains(agency.id)) {
						activity.fullyCheckedAgencyIds.add(Integer.valueOf(agency.id));
					}
				} else {
					activity.adapter.addRouteItem(new RouteItem(activity.getString(R.string.no_active_routes), null));
				}
			}
		}
		
		activity.adapter.setSelectedSectionIds(activity.fullyCheckedAgencyIds);
		activity.adapter.notifyDataSetChanged();
	}
	
	/** Methods **/
	static void persistRoutes(List list) {
		// A null or empty list is not saved, so leaving with nothing selected keeps the previous
		// saved selection in Settings2.
		if (list != null && list.size() > 0) {
			Settings2.setSelectedRouteIds(list);
		}
	}
	
	final void dismissLoading() {
        // Checks isShowing so this can be called when the dialog is absent or already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
	
	/** Populate the list of agency ids for which agency-wide checkboxes should be checked */
	protected final List getFullyCheckedAgencyIds() {
		// Uses the same counting as populateList without rebuilding rows. The returned list is the
		// field itself, so later calls change what callers hold.
		fullyCheckedAgencyIds.clear();
		
		if (selectedAgencies != null && selectedAgencies.size() > 0) {
			for (Iterator agencyIterator = selectedAgencies.iterator(); agencyIterator.hasNext();) {
				Agency agency = (Agency) agencyIterator.next();
				List routes = agency.routes;
				routes = getAppState().filterAllowedRoutes(routes);
				Collections.sort(routes, new RouteComparator());
				if (routes != null && routes.size() > 0) {
					int count = 0;
					for (Iterator routeIterator = routes.iterator(); routeIterator.hasNext();) {
						Route route = (Route) routeIterator.next();
						if (selectedRouteIds.contains(Integer.valueOf(route.id))) {
							count++;
						}
					}
					
					if (count == routes.size() && !fullyCheckedAgencyIds.contains(agency.id)) {
						fullyCheckedAgencyIds.add(Integer.valueOf(agency.id));
					}
				}
			}
		}	
		
		return fullyCheckedAgencyIds;
	}
	
	@Override
	public void onBackPressed() {
		// The selection is cleaned before saving so only what filterAllowedRouteIds returns is
		// persisted and counted below.
		selectedRouteIds = getAppState().filterAllowedRouteIds(selectedRouteIds);
		persistRoutes(selectedRouteIds);
		
		// With routes selected the screen closes, sliding up normally or sideways on first run.
		// With none, only a first run may leave; otherwise a toast keeps the user here.
		if (selectedRouteIds != null && selectedRouteIds.size() > 0) {
			super.onBackPressed();
			if (!firstRun) {
				overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
			} else {
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		} else {
			if (firstRun) {
				super.onBackPressed();
				overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
			} else {
				Toast.makeText(this, "Please select at least one route.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		restoreState(bundle);
		// Selected ids come from Settings2, not from the bundle, so they reflect the last
		// persisted selection.
		selectedRouteIds = (ArrayList) Settings2.getSelectedRouteIds();
		fullyCheckedAgencyIds = new ArrayList();
		com.google.android.a.a.a.a.a().a((Context) this);
		delegate.setTitle(getString(R.string.routes_title));
		
		Bundle extras = getIntent().getExtras();
		// The "history" extra forces first-run mode even when the restored state said otherwise.
		if (extras != null  && extras.containsKey("history") && extras.getBoolean("history")) {
			firstRun = true;
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.list_activity_layout);
		((ListView) findViewById(android.R.id.list)).setDividerHeight(0);
		((ListView) findViewById(android.R.id.list)).setOnItemClickListener(itemClickListener);
		findViewById(R.id.button_row).setVisibility(View.VISIBLE);
		findViewById(android.R.id.button1).setOnClickListener(doneClickListener);
		routesHandler = new RoutesMessageHandler(this);
		updateHandler = new RoutesHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (firstRun) {
			MenuItem item = menu.findItem(R.id.about);
			if (item != null) {
				item.setVisible(false);
				item.setEnabled(false);
			}
			
			item = menu.findItem(R.id.feedback);
			if (item != null) {
				item.setVisible(false);
				item.setEnabled(false);
			}

			item = menu.findItem(R.id.change_agencies_picker);
			if (item != null) {
				item.setVisible(false);
				item.setEnabled(false);
			}
		}
		
		MenuItem mi = menu.findItem(R.id.announcement_action);
		if (mi != null) {
			mi.setVisible(false);
			mi.setEnabled(false);
		}
		
		mi = menu.findItem(R.id.routes_action);
		if (mi != null) {
			mi.setVisible(false);
			mi.setEnabled(false);
		}
		
		mi = menu.findItem(R.id.menu_overflow);
		if (mi != null) {
			mi.setVisible(true);
			mi.setEnabled(true);
		}
		
		return true;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The Up button goes through onBackPressed, so it saves and checks the selection the same
		// way.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Receivers are unregistered first, so no broadcast reaches the screen while it saves
		// settings and cancels loads.
		unregisterReceiver(syncReceiver);
		unregisterReceiver(updateReceiver);
		unregisterReceiver(routesReceiver);
		unregisterReceiver(agenciesReceiver);
		Settings2.saveSettings(this);
		getDataStore().cancelAll();
		// Dismissing here keeps the dialog from outliving the paused activity's window.
		dismissLoading();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		restoreState(bundle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        AnalyticsTracker.trackPage("routes");
		registerReceiver(syncReceiver, new IntentFilter("sync_routes_broadcast_key"));
		registerReceiver(updateReceiver, new IntentFilter("update_broadcast_key"));
		registerReceiver(routesReceiver, new IntentFilter("routes_broadcast_key"));
		registerReceiver(agenciesReceiver, new IntentFilter("agencies_broadcast_key"));
		// The dialog is indeterminate and not cancelable, so it stays up until dismissLoading
		// closes it.
		loadingDialog = ProgressDialog.show(this, "", "Loading list of routes...", true, false);
		// The activity is passed weakly so the pending load does not keep it alive.
		getDataStore().loadAgencies(new WeakReference(this), ((IxnoNiaApp) getApplication()).getQueue());
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("is_first_run", firstRun);
		// Route ids are not saved here; onCreate rereads them from Settings2.
		bundle.putParcelableArrayList("selected_agency_set", selectedAgencies);
	}
	
}
