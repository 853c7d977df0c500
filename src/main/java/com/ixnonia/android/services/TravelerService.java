package com.ixnonia.android.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.ixnonia.android.IxnoNiaApp;
import com.ixnonia.android.TravelerServiceStub;
import com.ixnonia.android.transdata.provider.TravelerContract;
import com.ixnonia.android.transdata.service.TravelerReportService;
import com.ixnonia.android.util.PreferenceStore;

import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Records the rider's positions into the traveler table while the rider is opted in and the
 * service is started, and starts a report of the stored rows. Intents carry "service_action":
 * 100 stops recording, 101 starts it and reports, 102 sets the opt-in to "traveler_state".
 */
public class TravelerService extends Service implements LocationListener {

	/** Fixes less accurate than this many meters count as poor, as the debug list shows them. */
	public static final int POOR_ACCURACY_METERS = 65;

	/** Minimum time between two recorded fixes. */
	static final long MIN_FIX_INTERVAL_MS = 30000;

	protected boolean optedIn;
	protected boolean recording = false;
	/** A bound screen marks the rows "active"; otherwise they are "background". */
	protected boolean bound = false;

	private final TravelerServiceStub binder = new TravelerServiceStub() {
		@Override
		public void setTravelerEnabled(boolean enabled) {
			setOptedIn(enabled);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		optedIn = PreferenceStore.getBooleanOrFalse(getApplicationContext(), "transit_opt_in");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = (intent == null) ? null : intent.getExtras();
		int action = (extras == null) ? 0 : extras.getInt("service_action");
		if (action == 100) {
			stopRecording();
		} else if (action == 101) {
			startRecording();
		} else if (action == 102) {
			setOptedIn(extras.getBoolean("traveler_state"));
		}
		if (intent != null) {
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
		return START_NOT_STICKY;
	}

	/**
	 * The state is taken from the caller, since the preference is written asynchronously.
	 */
	final void setOptedIn(boolean enabled) {
		optedIn = enabled;
		if (enabled) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	/**
	 * Reports the stored rows and listens to every enabled location provider but the passive one,
	 * which hands on the others' fixes again; nothing happens while opted out.
	 */
	final void startRecording() {
		if (!optedIn) {
			return;
		}
		TravelerReportService.startReport(this, false);
		PreferenceStore.setLongPreference(getApplicationContext(), "last_reported_traveler_timestamp",
				System.currentTimeMillis());
		if (!recording) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			for (String provider : locationManager.getProviders(true)) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				locationManager.requestLocationUpdates(provider, MIN_FIX_INTERVAL_MS, 0, this, Looper.getMainLooper());
				recording = true;
			}
		}
	}

	final void stopRecording() {
		if (recording) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
			recording = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!optedIn) {
			return;
		}
		long now = System.currentTimeMillis();
		int accuracy = Math.round(location.getAccuracy());
		ContentValues values = new ContentValues();
		values.put("device_id", ((IxnoNiaApp) getApplication()).getInstallationUserId());
		values.put("latitude", location.getLatitude());
		values.put("longitude", location.getLongitude());
		values.put("timestamp", location.getTime() / 1000);
		values.put("horizontal_accuracy", accuracy);
		values.put("speed", location.getSpeed());
		values.put("state", bound ? "active" : "background");
		getContentResolver().insert(TravelerContract.travelerUri, values);

		Context context = getApplicationContext();
		PreferenceStore.setLongPreference(context, "last_seen_traveler_timestamp", now);
		if (accuracy > POOR_ACCURACY_METERS) {
			PreferenceStore.setIntPreference(context, "traveler_poor_accuracy_count",
					PreferenceStore.getIntPreference(context, "traveler_poor_accuracy_count") + 1);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		bound = true;
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		bound = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bound = false;
		return true;
	}

	@Override
	public void onDestroy() {
		stopRecording();
		super.onDestroy();
	}
}
