/*
 * Builds feed URLs and queues Volley string requests for them, pairing each feed with a callback
 * that parses the response into shared transit data and then broadcasts. The context is held only
 * weakly, and callbacks read it through contextRef when they finish, so a collected context
 * silences their broadcasts without cancelling the request. The announcements and error listeners
 * are single instances reused across requests. Agencies, setup, update, arrivals and stops each
 * get a fresh callback per request that carries its broadcast action and inputs. The fetch methods
 * only enqueue, so they return before any data is stored.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Convenience for requests to the feeds server
 */
public class FeedsClient
{
    public static final String TAG = FeedsClient.class.getSimpleName();

	static final Uri BASE_URI = Uri.parse("http://feeds.mobility.example/mobile/");
	
	/** Current context **/
	protected WeakReference<Context> contextRef;
	protected RequestQueue requestQueue;

	/** Callbacks **/
	protected Listener announcementsCallback = new AnnouncementsCallback(this);
	protected ErrorListener errorCallback = new ErrorCallback(this);
	
	public FeedsClient(Context context, RequestQueue requestQueue) {
		contextRef = new WeakReference<Context>(context);
		
		this.requestQueue = requestQueue;
	}

	
	/**
	 * Produces BASE_URI/2/feedName with query parameters copied from params, which itself is not
	 * modified. Agency ids that are null, empty or the text "null" are skipped with a warning, and
	 * duplicates are kept once in first-seen order. For example, ids [a, b, a, ""] give
	 * agencies=a,b. If no id survives, no agencies parameter is added; when one is added, it
	 * replaces any agencies entry taken from params.
	 */
	public static Uri buildUrl(String feedName, List<String> agencyIds,
			Map<String, String> params) {
		Map<String, String> query = (params == null) ? new HashMap<String, String>()
				: new HashMap<String, String>(params);
		List<String> agencies = new ArrayList<String>();
        if (agencyIds != null) {
            for (String item : agencyIds) {
                if (item == null || item.length() == 0 || "null".equals(item)) {
                    Log.w("Mobility.Feeds", String.format("Bad agency name %s", item));
                    continue;
                }

                if (!agencies.contains(item)) {
                    agencies.add(item);
                }
            }
        }

        if (!agencies.isEmpty()) {
			query.put("agencies", TextUtils.join(",", agencies));
		}

		Uri.Builder builder = BASE_URI.buildUpon();
		builder.appendPath("2");
		builder.appendPath(feedName);
		// Parameter order follows HashMap iteration and is unspecified; the builder encodes each
		// key and value as it appends them.
		for (Map.Entry<String, String> entry : query.entrySet()) {
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		return builder.build();
	}

	/**
	 * Unboxes the Boolean, so a null argument throws a NullPointerException; fetchAnnouncements
	 * passes its includeContent straight through to here.
	 */
	private static String toFlag(Boolean b) {
		return b ? "1" : "0";
	}

	/**
	 * Queues a GET StringRequest for the built URL with the given listeners. When listener is
	 * null, nothing is queued. Both paths return null.
	 */
	private String request(String feedName, List<String> agencyIds, Map<String, String> params, Listener listener, ErrorListener errorListener)
	{
		Uri uri = buildUrl(feedName, agencyIds, params);
		
		if (listener != null)
		{
			StringRequest req = new StringRequest(uri.toString(), listener, errorListener);
			requestQueue.add(req);
			return null;
		}
		else
		{
			return null;
		}
	}

    /**
     * Turns e.g. [3, 12, 40] into "3,12,40"; an empty list gives an empty string, and a null
     * element throws.
     */
    private static String joinIntegers(List<Integer> coll) {
        String[] strings = new String[coll.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = coll.get(i).toString();
        }
        return TextUtils.join(",", strings);
    }

	/**
	 * Fetches a list of agencies from the agencies feed
	 */
	public final void fetchAgencies(String broadcastAction) {
		request("agencies", null, null, new AgenciesCallback(this, broadcastAction), errorCallback);
	}

	public final void fetchAnnouncements(List<String> agencyIds, Boolean includeContent)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("contents", toFlag(includeContent));
		
		request("announcements", agencyIds, params, announcementsCallback, errorCallback);
	}

	public final void fetchSetup(List<String> agencyIds, String broadcastAction) {
		request("setup", agencyIds, null, new SetupCallback(this, broadcastAction), errorCallback);
	}

	/**
     * Fetches the update feed.
	 */
	public final void fetchUpdate(List<String> agencyIds, String broadcastAction, long cachedChecksum) {
		request("update", agencyIds, null, new UpdateCallback(this, broadcastAction, cachedChecksum), errorCallback);
	}

    public final void fetchArrivals(List<String> agencyIds, int stopId, String broadcastAction) throws IOException {
        ArrivalsCallback callback = new ArrivalsCallback(this, broadcastAction);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stop_id", String.valueOf(stopId));
        request("arrivals", agencyIds, params, callback, errorCallback);
    }

    public final void fetchStops(List<String> agencyIds, List<Integer> routeIds, String broadcastAction, List<Route> routes, List<Agency> agencies) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("include_routes", toFlag(true));
		// Sorts the caller's list in place, so the caller sees its route ids reordered. The same
		// set of ids, in any order, always yields the same routes value.
		Collections.sort(routeIds);
        params.put("routes", joinIntegers(routeIds));
		request("stops", agencyIds, params, new StopsCallback(this, broadcastAction, routes, agencies), errorCallback);
	}
}
