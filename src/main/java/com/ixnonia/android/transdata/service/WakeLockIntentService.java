package com.ixnonia.android.transdata.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that holds one process-wide partial wake lock from the start command until the
 * subclass calls releaseWakeLock.
 */
public abstract class WakeLockIntentService extends IntentService {

	/**
	 * Shared by all subclasses, and it is named by the tag of whichever one creates it first.
	 */
	private static volatile PowerManager.WakeLock wakeLock = null;

	/**
	 * Returns the shared wake lock, creating it once; synchronized so that
	 * multiple threads do not create it at the same time.
	 */
	private synchronized static PowerManager.WakeLock getWakeLock(Context context, String tag) {
		
		if (WakeLockIntentService.wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			WakeLockIntentService.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
			// Reference counted, so every acquire needs its own release before the CPU may sleep.
			WakeLockIntentService.wakeLock.setReferenceCounted(true);
		}
		
		return WakeLockIntentService.wakeLock;
	}

	protected WakeLockIntentService(String name) {
		super(name);
	}

	/**
	 * Tag used when creating the wake lock.
     */
	public abstract String getWakeLockTag();

	/**
	 * All subclasses must call this as soon as they are done with the work requested.
	 */
	public final void releaseWakeLock() {
		// Drops one reference, and does nothing if the lock is not held.
		PowerManager.WakeLock wl = WakeLockIntentService.getWakeLock(this.getApplicationContext(), this.getWakeLockTag());
		if (wl.isHeld()) {
			wl.release();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.releaseWakeLock();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Null intents are dropped here and never reach onHandleIntent.
		if (intent == null) {
			return;
		}
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int retValue;
		if (intent == null) {
			retValue = Service.START_NOT_STICKY;
		}
		else {
			PowerManager.WakeLock wl = WakeLockIntentService.getWakeLock(this.getApplicationContext(), this.getWakeLockTag());
			// Each start takes its own reference, so an earlier report's release leaves the lock
			// held for a later one.
			wl.acquire();
			super.onStartCommand(intent, flags, startId);
			// Asks the system to redeliver the intent if the process dies before handling
			// finishes.
			retValue = Service.START_REDELIVER_INTENT;
		}
		
		return retValue;
	}
	
}
