/*
 * Attaches stops from the stops feed to routes of the agencies passed in when the request was
 * made. For each agency, the routes to fill are its own routes whose ids appear in the requested
 * route list. When that list is empty it is used as is, and when it is null the agency is skipped.
 * From the feed it builds a map from route id to stop ids and a map from stop id to stop, then
 * hands each route to TransitData.attachStops with both maps.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.util.CommonUtils;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.RouteStops;
import com.ixnonia.feeds.dto.Stop;
import com.ixnonia.feeds.model.StopsFeed;
import com.ixnonia.feeds.parse.StopsFeedParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StopsCallback extends FeedCallback {
	final FeedsClient feedClient;

    StopsCallback(FeedsClient client, String broadcastAction, List<Route> routes, List<Agency> agencies) {
        super(client, broadcastAction, routes, agencies);
        this.feedClient = client;
    }

	@Override
	public final void onResponse(Object response) {
        final String json = (String) response;
        parseFeed(json);
    }

    @Override
    public final void parseFeed(final String json) {
        long start = System.currentTimeMillis();
        StopsFeed result = StopsFeedParser.parseStopsFeed(json);
        long time = System.currentTimeMillis() - start;
        Log.d("Mobility.Feeds", String.format("Deserializing new StopFeed took %dms", time));
        // Returning here also skips the broadcast, so listeners hear nothing when agencies are
        // missing or empty, or when the feed failed to parse or reports no success.
        if (agencies == null || agencies.isEmpty() || result == null || !result.success) {
        	return;
        }
        for(Agency agency : agencies) {
            // Without a route filter the given route list itself is used
            List<Route> filteredRoutes = routes;
            if (routes != null && routes.size() > 0) {
                // Matching is by route id only, so the Route objects filled are the ones in
                // agency.routes, not the ones passed in. For example, requested ids [5, 8] against
                // an agency with routes 5, 6 and 7 fill only route 5.
                List<Integer> ids = CommonUtils.extractRouteIds(routes);
                filteredRoutes = new ArrayList<Route>();
                for(Route r : agency.routes) {
                    if (ids.contains(r.id)) {
                        filteredRoutes.add(r);
                    }
                }
            }
            if (filteredRoutes == null) {
                continue;
            } else if (result == null) {
                Log.e("Mobility", "The stops feed was null.");
            } else {
                // Both maps are rebuilt from the same feed for every agency. A repeated route id
                // or stop id in the feed replaces the earlier entry, and a route with no stop ids
                // maps to an empty list.
                Map<Integer, List<Integer>> stopsForRoutes = new HashMap<Integer, List<Integer>>();
                Map<Integer, Stop> stops = new HashMap<Integer, Stop>();
                for (RouteStops routeStops : result.routes != null ? result.routes : Collections.<RouteStops>emptyList()) {
                    stopsForRoutes.put(routeStops.id, routeStops.stopIds != null ? routeStops.stopIds : Collections.<Integer>emptyList());
                }

                for (Stop stop : result.stops) {
                    stops.put(stop.id, stop);
                }

                if (filteredRoutes != null) {
                    for (Route r : filteredRoutes) {
                        Integer routeId = r.id;
                        if (routeId == null) {
                            Log.w("Mobility", "Route did not have an id.");
                            continue;
                        }
                        TransitData.attachStops(r, stopsForRoutes, stops);
                    }
                }
            }
        }
        // Reached even when every agency was skipped, so the broadcast marks that the feed was
        // handled rather than that any route changed.
        Context c = feedClient.contextRef.get();
        if(c != null && broadcastAction != null) {
            Intent i = new Intent(broadcastAction);
            i.putExtra("canDoJob", true);
            i.putExtra("invalidate", true);
            c.sendBroadcast(i);
        }
	}
}
