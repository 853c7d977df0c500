package com.ixnonia.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixnonia.android.IxnoNiaApp;
import com.ixnonia.feeds.FeedsClient;

import java.util.Arrays;

/**
 * Fetches the announcements, with their content, of the agencies in the "agencies" extra (a
 * comma-separated list of keys).
 */
public class AnnouncementsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String agencies = (intent == null) ? null : intent.getStringExtra("agencies");
		if (!TextUtils.isEmpty(agencies)) {
			new FeedsClient(getApplicationContext(), ((IxnoNiaApp) getApplication()).getQueue())
					.fetchAnnouncements(Arrays.asList(TextUtils.split(agencies, ",")), true);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
