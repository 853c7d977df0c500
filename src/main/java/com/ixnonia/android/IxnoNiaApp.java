/*
 * Sets up app-wide state once when the process starts: the installation user id, analytics,
 * removal of cached announcement files, and a Volley request queue that screens fetch through
 * getQueue(). The initialized flag keeps this block from running twice on the same instance. Until
 * onCreate finishes, getQueue() and getInstallationUserId() return null.
 */
package com.ixnonia.android;

import android.app.Application;

import com.b.a.d;
import com.ixnonia.android.analytics.AnalyticsTracker;
import com.ixnonia.android.analytics.ContextHolder;
import com.ixnonia.android.util.InstallationIdentifier;

import java.util.Arrays;
import java.util.Map;

public class IxnoNiaApp extends Application {

	/** Request queue */
	protected com.android.volley.RequestQueue queue;
	
	/** Strings */
	protected String userId = null;
	
	/** Booleans */
	protected boolean initialized = false;
	
	/**
	 * Deletes the file only when fileList() names it, so an absent cache file is skipped.
	 */
	private void deleteCacheFile(String fileName) {
		if (Arrays.asList(fileList()).contains(fileName)) {
			deleteFile(fileName);
		}
	}
	
	public final String getInstallationUserId() {
		return userId;
	}
	
	public final com.android.volley.RequestQueue getQueue() {
		return queue;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Load the AsyncTask class; failures are ignored
		try {
			// Loading the class runs its static initializers here, on the thread that calls
			// onCreate.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable e) {
			
		}
		
		// Initialize app-wide state once
		if (!initialized) {
			initialized = true;
			userId = InstallationIdentifier.getInstallationId(getApplicationContext());
			d.a(this);
			
			// Analytics initialization
			AnalyticsTracker.initialize(this);
			ContextHolder holder = new ContextHolder(getApplicationContext());
			com.c.a.p builder = new com.c.a.p(holder.context, "YOUR_WRITE_KEY");
			builder.b = true;
			builder.c = true;
			com.c.a.a_2.a(builder.a());
			
			// Identify this installation by its user id
			String identifyUserId = this.userId;
			com.c.a.a_2 analytics = com.c.a.a_2.a(holder.context);
			// These checks throw out of onCreate with the messages shown, so a failure here stops
			// the app from starting.
			if (analytics.z) {
				throw new IllegalStateException("Cannot enqueue messages after client is shutdown.");
			}
			if (com.c.a.b.a.a((CharSequence) identifyUserId) && com.c.a.b.a.a((Map) null)) {
				throw new IllegalArgumentException("Either userId or some traits must be provided.");
			}
			com.c.a.bo traits = (com.c.a.bo) analytics.i.a();
			if (!com.c.a.b.a.a((CharSequence) identifyUserId)) {
				traits.b("userId", identifyUserId);
			}
			if (!com.c.a.b.a.a((Map) null)) {
				traits.putAll(null);
			}
			analytics.i.a(traits);
			analytics.j.a(traits);
			analytics.u.submit(new com.c.a.l(analytics));
			
			// Delete cached announcement files
			deleteCacheFile("cache_unread_announcements_file_name");
			deleteCacheFile("cache_read_announcements_file_name");
			
			// Create the request queue
			queue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
		}
	}
	
}
