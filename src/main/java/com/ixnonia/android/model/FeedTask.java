/*
 * Runs one feed fetch as an AsyncTask and reports the outcome to a Handler. The constructor
 * resolves the weak context and handler once. On the background thread, loadFeed records the feed
 * type in FeedService.runningTasks and stops early when there is no network. It skips non-agency
 * feeds while no agency ids are known, then calls the matching FeedLoader method and sets the
 * service's loaded flag. onPostExecute clears the running entry, messages the handler and starts
 * the chained follow-up task. For setup feeds it may also broadcast a route sync.
 */
package com.ixnonia.android.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.ixnonia.android.util.CommonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public final class FeedTask extends AsyncTask {
	final FeedService service;

	private FeedType feedType;
	private boolean broadcastOnSetup;
	private FeedTask followUpTask;
	final RequestQueue requestQueue;

	private Context taskContext;
	private List routeIds;
	private String key;

	private WeakReference contextRef;

	private WeakReference handlerRef;

	private Handler handler;

	public FeedTask(FeedService service, FeedType feedType, WeakReference contextRef, WeakReference handlerRef, boolean broadcastOnSetup, List routeIds, FeedTask followUpTask, String key, RequestQueue requestQueue) {
		this.service = service;
		this.feedType = feedType;
		this.contextRef = contextRef;
		this.handlerRef = handlerRef; 
		this.broadcastOnSetup = broadcastOnSetup;
		this.routeIds = routeIds;
		this.followUpTask = followUpTask;
		this.key = key;
		this.requestQueue = requestQueue;

		if (this.contextRef != null) {
			// If the referent is already gone, taskContext stays null and loadFeed fetches
			// nothing.
			taskContext = (Context) this.contextRef.get(); 
		}

		if (this.handlerRef != null) {
			this.handler = (Handler) this.handlerRef.get();
		}
	}

	private Boolean loadFeed() {
		if (taskContext == null) {
			// This early result counts as success, so onPostExecute still reports canDoJob as true
			// and starts any follow-up task.
			return true;
		}

		service.runningTasks.put(feedType, true);

		if (CommonUtils.isAirplaneModeOn(taskContext) || !CommonUtils.isNetworkAvailable(taskContext)) {
			// Tell the handler what blocks the connection
			if (handler != null) {
				Message m = new Message();
				Bundle b = new Bundle();
				// Airplane mode is checked first, so it is the blocker reported when both
				// conditions hold.
				if (CommonUtils.isAirplaneModeOn(taskContext)) {
					b.putString("blocker", "airplane_mode");
				} else if(!CommonUtils.isNetworkAvailable(taskContext)){
					b.putString("blocker", "internet_connection_disabled");
				}
				m.setData(b);
				handler.sendMessage(m);
			}
			return false;
		}

		boolean feedLoaded = true;

		//Don't do anything if no agencies are there
		if ((service.agencyIds == null || service.agencyIds.isEmpty()) && feedType != FeedType.AGENCY_FEEDTYPE) {
			// The agency feed is exempt from this check; any other feed returns false without
			// calling FeedLoader.
			feedLoaded = false;
		} else {
			List ids = service.agencyIds;
			try {
				switch (feedType) {
				case AGENCY_FEEDTYPE :
					FeedLoader.loadAgency(taskContext, key, requestQueue);
					break;
				case SETUP_FEEDTYPE :
					FeedLoader.loadSetup(taskContext, ids, key, requestQueue);
					break;
				case STOPS_FEEDTYPE :
					FeedLoader.loadStops(taskContext, ids, routeIds, key, requestQueue);
					break;
				case UPDATE_FEEDTYPE :
					FeedLoader.loadUpdates(taskContext, ids, key, requestQueue);
					break;
				default :
					Log.e("IxnoNia", "DataFeed.processFeed: Unknown FeedType");
					break;
				}

				// Flags are set only when the loader call returns without an IOException.
				// FeedService.startFeed reads agencyLoaded to decide whether an agency task must
				// run first.
				if (feedType == FeedType.AGENCY_FEEDTYPE) {
					service.agencyLoaded = true;
				} else if (feedType == FeedType.SETUP_FEEDTYPE) {
					service.setupLoaded = true;
				} else if (feedType == FeedType.STOPS_FEEDTYPE) {
					service.stopsLoaded = true;
				}

			} catch (IOException e) {
				Log.e("IxnoNia", String.format("IOException to load feed:%s options:%s", feedType.name(), null), e);
				return false;
			}
		}
		return feedLoaded;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadFeed();
	}

	@Override
	protected final void onPostExecute(Object result) {
		boolean canDoJob = (Boolean) result;
		// Removes the running task
		service.runningTasks.remove(feedType);
		Log.d(FeedService.TAG, feedType.name() + " clear request");

		if (handler != null) {
			Message m = new Message();
			Bundle b = new Bundle();
			b.putBoolean("invalidate", true);
			b.putBoolean("canDoJob", canDoJob);
			m.setData(b);
			handler.sendMessage(m);
		}

		// execute anything queued up after this finishes
		if (followUpTask != null) {
			// FeedService.startFeed sets this on the agency task it runs first, so the requested
			// feed starts here whatever canDoJob was.
			followUpTask.execute();
		}

		if (contextRef != null) {
			// The context is read again from the weak reference because the referent may have been
			// cleared since construction.
			Context context = (Context) contextRef.get();
			if (broadcastOnSetup) {
				if(context != null && feedType == FeedType.SETUP_FEEDTYPE){
					Intent intent = new Intent("sync_routes_broadcast_key");
					intent.putExtra("invalidate", true);
					context.sendBroadcast(intent);
				}
			}
		}
	}
}
