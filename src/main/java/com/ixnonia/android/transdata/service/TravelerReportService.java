/*
 * Sends every stored traveler log to a server as one JSON POST, on the IntentService worker
 * thread, under the wake lock that WakeLockIntentService takes for each start. onHandleIntent
 * reads all rows through TravelerProvider and builds a body of the form {"logs": [...]}. It
 * records the row ids in pendingLogIds and queues the request on the shared Volley queue. The
 * success listener later reads clearAll and pendingLogIds from this service to delete either all
 * rows or only the rows just sent. startReport is the entry point and carries the clearAll flag in
 * the start intent.
 */
package com.ixnonia.android.transdata.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonia.android.transdata.model.ApiConstants;
import com.ixnonia.android.transdata.model.ApiUrlBuilder;
import com.ixnonia.android.transdata.model.TravelerLog;
import com.ixnonia.android.transdata.model.VolleySingleton;
import com.ixnonia.android.transdata.provider.TravelerColumns;
import com.ixnonia.android.transdata.provider.TravelerContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelerReportService extends WakeLockIntentService {

    static final String logTag = TravelerReportService.class.getSimpleName();

    /**
     * Ids of the rows put in the latest report, a new list each time. ReportSuccessListener reads
     * the entries as Integer.
     */
    protected ArrayList<Integer> pendingLogIds = new ArrayList<Integer>();
    /**
     * Only assigned when the intent carries the extra, so an intent without it keeps the value
     * from an earlier intent.
     */
    protected boolean clearAll = false;

	/**
	 * Created once per service instance and reused for every request, so each response reads this
	 * instance's fields.
	 */
	protected Listener successListener;
	protected ErrorListener errorListener;

    private final static String INTENT_ACTION = "com.ixnonia.android.transdata.service.TravelerReportService";
    private static final String ARG_CLEAR_ALL = "arg_clear_all";

    public TravelerReportService() {
        super(logTag);

		this.successListener = new ReportSuccessListener(this);
		this.errorListener = new ReportErrorListener(this);
    }

    /**
     * Starts the service with an explicit intent for this class. The clearAll flag travels as an
     * extra and is read back in onHandleIntent.
     */
    public static void startReport(final Context context, boolean clearAll) {
        Bundle extras = new Bundle();
        Intent startIntent = new Intent(INTENT_ACTION, null, context, TravelerReportService.class);

        extras.putBoolean(TravelerReportService.ARG_CLEAR_ALL, clearAll);

        startIntent.putExtras(extras);
        context.startService(startIntent);

        Log.d(logTag, "start Traveler Report service.");
    }

	public TravelerReportService(String name) {
		super(name);

        this.successListener = new ReportSuccessListener(this);
        this.errorListener = new ReportErrorListener(this);
	}

    @Override
	public final String getWakeLockTag() {
		return "traveler_wakelock";
	}

    @Override
	protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();

        if(extras != null && extras.containsKey(ARG_CLEAR_ALL)) {
            clearAll = extras.getBoolean(ARG_CLEAR_ALL);
        }

        ApiUrlBuilder builder = new ApiUrlBuilder("telemetry.example", "log", ApiConstants.NULL_VALUE);

		JSONObject body = new JSONObject();
		JSONArray jArray = new JSONArray();
		ArrayList<Integer> logIds = new ArrayList<Integer>();

		// Pulls all stored logs and iterates over them with the cursor.
		Cursor cursor = getContentResolver().query(TravelerContract.travelerUri, TravelerColumns.columns,
				null, null, null);

		// An empty table skips the loop. The array then stays empty and no request is sent.
		if(cursor.getCount() > 0) {

            cursor.moveToFirst();
			do {
                TravelerLog log = new TravelerLog(cursor);

                JSONObject jObject = null;
                            try {
                                jObject = new JSONObject();
                                jObject.put("device_id", log.getDeviceId());
                                jObject.put("latitude", log.getLatitude());
                                jObject.put("longitude", log.getLongitude());
                                jObject.put("timestamp", log.getTimestamp());
                                jObject.put("horizontal_accuracy", log.getHorizontalAccuracy());
                                jObject.put("speed", log.getSpeed());
                                jObject.put("state", log.getState());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                jArray.put(jObject);

                // Add ID to pending deletions
                logIds.add(log.getId());

			} while (cursor.moveToNext());
		}

		cursor.close();
		// Filled before it is handed on, so the listener never reads a list that is still growing.
		this.pendingLogIds = logIds;

		try {
			body.put("logs", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A request is built only when at least one log was read, and the listeners decide later
		// what gets deleted.
		if(jArray.length() > 0) {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, builder.build().toString(), body, successListener, errorListener);

			// Volley request
            VolleySingleton.getInstance(this);
            VolleySingleton.addToRequestQueue(request);
		}

		// Releases this start's wake-lock reference once the request is queued, before any
		// response arrives.
		this.releaseWakeLock();
	}

}
