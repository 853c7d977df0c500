/*
 * Static helpers that FeedTask calls to start each kind of feed fetch. Each load method builds a
 * fresh FeedsClient from the given context and request queue, then hands it the agency ids and
 * broadcast key; how results come back is left to the client. updateAgencyCache works the other
 * way. It stores agency names in Settings2 and pushes the resulting id list to FeedService, which
 * drops its setup and stops loaded flags when the ids change.
 */
package com.ixnonia.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.ixnonia.feeds.FeedsClient;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches data using a ixnonia data client. 
 */
public class FeedLoader  {
	final static public String TAG = FeedLoader.class.getSimpleName();
	private static long lastUpdate = -1L;


	/**
	 * Each call builds a new FeedsClient bound to this context and request queue.
	 */
	public static void loadAgency(Context context, String broadcastKey, RequestQueue requestQueue) throws IOException {
		FeedsClient client = new FeedsClient(context, requestQueue);
		client.fetchAgencies(broadcastKey);
	}


	public static void loadSetup(Context context, List agencyIds, String broadcastKey, RequestQueue requestQueue) throws IOException {
		FeedsClient client = new FeedsClient(context, requestQueue);
		client.fetchSetup(agencyIds, broadcastKey);
	}

	public static void loadStops(Context context, List agencyIds, List routes, String broadcastKey, RequestQueue requestQueue) throws IOException {
		FeedsClient client = new FeedsClient(context, requestQueue);
		List<Integer> routeIds = new ArrayList<Integer>();
		// A null route list yields an empty id list, and the original routes are still passed to
		// the client alongside the ids.
		if (routes!=null){
			for(Route route : (List<Route>) routes){
				routeIds.add(route.id);
			}
		}

		client.fetchStops(agencyIds, routeIds, broadcastKey, routes, TransitData.getInstance().getAffiliatedAgencies());
	}

	/**
	 * Fetches updates for the given agencies, passing the cached update time.
	 */
	public static void loadUpdates(Context context, List agencyIds, String broadcastKey, RequestQueue requestQueue) throws IOException {
		FeedsClient client = new FeedsClient(context, requestQueue);

		SharedPreferences settings = context.getSharedPreferences("cache_keys", Context.MODE_MULTI_PROCESS);
		// Reads the last cached update time, which defaults to 0 when none was stored.
		Long cachedUpdate = settings.getLong("update_cache", 0);

		client.fetchUpdate(agencyIds, broadcastKey, cachedUpdate);
	}

	public static void updateAgencyCache(List affiliatedAgencies) {

		List<String> agencyNames = new ArrayList<String>();
		for (Agency anAgency : (List<Agency>)affiliatedAgencies) {
			agencyNames.add(anAgency.name);
		}
		Settings2.setAffiliatedAgencies(agencyNames);

		// Ids are pushed only when at least one agency name was collected. Settings2.getAgencyIds
		// puts the local agency first and returns an empty list if no local agency is set.
		if (!agencyNames.isEmpty()) {
			List agencyIds = Settings2.getAgencyIds();
			FeedService.getInstance().setAgencyIds(agencyIds);
		}
	}
}
