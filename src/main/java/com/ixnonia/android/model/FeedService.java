package com.ixnonia.android.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of which feeds task are running and call loadFeed accordingly
 */
public class FeedService {

	final static public String TAG = FeedService.class.getSimpleName();

	// Handles the instance of FeedService
	public static FeedService instance = null;
	private FeedTask primaryTask;
	private FeedTask secondaryTask;
	protected Context context;

	boolean initialized = false;
	boolean refreshing = false;
	boolean pending = false;
	boolean connected = false;

	List agencyIds = Collections.emptyList();

	boolean agencyLoaded = false;
	boolean setupLoaded = false;
	public boolean stopsLoaded = false;
	boolean paused = false;

	/**
	 * Keyed by feed type, so two running tasks of the same type share one entry. Entries are put
	 * from the background thread and removed on the main thread.
	 */
	Map<FeedType, Boolean> runningTasks = new ConcurrentHashMap<FeedType, Boolean>();


	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static FeedService getInstance() {
		if (instance == null) {
			instance = new FeedService();
			Log.d(TAG, "Created FeedService instance.");
		}
		return instance;
	}

	/**
	 * Sets the context held by the service.
	 */
	public final void setContext(Context context) {
		this.context = context;
	}

	public final void loadAgencies(WeakReference contextRef, RequestQueue requestQueue) {

		startFeed(FeedType.AGENCY_FEEDTYPE, null, null, contextRef, false, "agencies_broadcast_key", requestQueue);

	}

	public final void loadSetup(WeakReference handlerRef, WeakReference contextRef, RequestQueue requestQueue) {

		startFeed(FeedType.SETUP_FEEDTYPE, null, handlerRef, contextRef, false, "routes_broadcast_key", requestQueue);
	}

	public final void updateFeed(WeakReference handlerRef, WeakReference contextRef, String broadcastKey, RequestQueue requestQueue) {

		startFeed(FeedType.UPDATE_FEEDTYPE, null, handlerRef, contextRef, false, broadcastKey, requestQueue);
	}

	/**
	 * Starts a feed asynchronously, running the agency feed first when the agencies are not loaded yet.
	 */
	public final void startFeed(FeedType feedType, List routeIds, WeakReference handlerRef, WeakReference contextRef, boolean broadcastOnSetup, String broadcastKey, RequestQueue requestQueue) {
		// Each call overwrites primaryTask, so cancelAll only reaches the latest pair of tasks.
		primaryTask = new FeedTask(this, feedType, contextRef, handlerRef, broadcastOnSetup, routeIds, null, broadcastKey, requestQueue);

		boolean loaded = false;
		// Any non-agency feed waits for agencyLoaded. Until it is set, the agency feed runs first
		// and starts primaryTask as its follow-up in onPostExecute.
		if (feedType != FeedType.AGENCY_FEEDTYPE) {
			if (FeedType.AGENCY_FEEDTYPE == FeedType.AGENCY_FEEDTYPE) {
				loaded = agencyLoaded;
			} else if (FeedType.AGENCY_FEEDTYPE == FeedType.SETUP_FEEDTYPE) {
				loaded = setupLoaded;
			} else if (FeedType.AGENCY_FEEDTYPE == FeedType.STOPS_FEEDTYPE) {
				loaded = stopsLoaded;
			}

			if (!loaded) {
				secondaryTask = new FeedTask(this, FeedType.AGENCY_FEEDTYPE, contextRef, handlerRef, broadcastOnSetup, routeIds, primaryTask, broadcastKey, requestQueue);
				secondaryTask.execute();
				return;
			}
		}
		primaryTask.execute();
	}

	/**
	 * Replaces the agency ids; setup and stops count as not loaded when they change.
	 */
	public final void setAgencyIds(List agencyIds) {
		if (agencyIds == null) {
			agencyIds = Collections.emptyList();
		}
		// Compared with List.equals, so the same ids in another order count as a change and reset
		// setup and stops loading.
		if (!agencyIds.equals(this.agencyIds)) {
			// Stores a copy so later edits to the caller's list do not change the service.
			this.agencyIds = new ArrayList<String>(agencyIds);
			setupLoaded = false;
			stopsLoaded = false;
		}
	}

	/**
	 * Forgets the running tasks and that setup and stops were loaded, so the next fetch loads
	 * them afresh.
	 */
	public final void clear() {
		runningTasks.clear();
		setupLoaded = false;
		stopsLoaded = false;
	}

	public final void cancelAll() {
		if (primaryTask != null) {
			primaryTask.cancel(true);
		}
		if (secondaryTask != null) {
			secondaryTask.cancel(true);
		}
	}
}
