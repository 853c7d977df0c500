/*
 * Shows a debug view of traveler logging. It displays the installation id, the opt-in flag, the
 * poor-accuracy count and the last log and sync times from PreferenceStore, along with the log
 * rows stored in the traveler content provider. The rows are read into travelerLogs twice, once by
 * a direct query in onResume and again through cursor loader 100, and each read ends in showLogs.
 * The menu can bulk-insert 300 fake rows or start the report service.
 */
package com.ixnonia.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonia.android.adapters.TravelerLogAdapter;
import com.ixnonia.android.transdata.model.TravelerLog;
import com.ixnonia.android.transdata.provider.TravelerColumns;
import com.ixnonia.android.transdata.provider.TravelerContract;
import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.util.PreferenceStore;
import com.ixnonia.android.util.TravelerServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TravelerDebugActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

	/**
	 * Created in onResume and used in onLoadFinished to post a toast runnable.
	 */
	Handler handler;
	
	/**
	 * The pattern gives full weekday and month names, a two-digit day, a four-digit year, 12-hour
	 * time with seconds, AM/PM and the time zone, in the default locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy 'at' hh:mm:ss a z");
	
	/**
	 * Shared row list that is cleared before each read; showLogs hands it to a new adapter.
	 */
	protected ArrayList travelerLogs = new ArrayList();
	@Override
	public final Loader onCreateLoader(int id, Bundle args) {
		Uri u = null;
		String[] columns = null;
		switch(id) {
			case 100: {
				u = TravelerContract.travelerUri;
				columns = TravelerColumns.columns;
			}
			break;
		}
	
		return new CursorLoader(getApplicationContext(), u, columns, null, null, null);
	}

	@Override 
	public final void onLoaderReset(Loader loader) {
		
	}
	
	@Override
	public final void onLoadFinished(final Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		int id = loader.getId();
		// A null or closed cursor is ignored, and travelerLogs keeps its last contents.
		if (cursor == null || cursor.isClosed()) {
			return;
		}
		
		switch (id) {
			case 100: {
				travelerLogs.clear();
				// The count check keeps the do-while from reading an empty cursor; moveToFirst and
				// then each moveToNext visit every row once. The cursor belongs to the loader and
				// is not closed here.
				if (cursor.getCount() > 0) {
	        		cursor.moveToFirst();
	        		do {
	        			travelerLogs.add(new TravelerLog(cursor));
	        		} while (cursor.moveToNext());
	        	}
				showLogs();
				handler.post(new TravelerDebugToastRunnable(this));
				break;
			}
			default: {
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		if (bundle != null) {
			onRestoreInstanceState(bundle);
		}
		setContentView(R.layout.traveler_debug);

		delegate.setTitle(getString(R.string.TDTitle));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		TextView tv = (TextView) findViewById(R.id.uuid);
		tv.setText(((IxnoNiaApp) getApplication()).getInstallationUserId());
		
		tv = (TextView) findViewById(R.id.traveler_status);
		tv.setText(PreferenceStore.getBooleanOrFalse(getApplicationContext(), "transit_opt_in") ? "Yes" : "No");
		
		tv = (TextView) findViewById(R.id.bad_fix_count);
		tv.setText(String.valueOf(PreferenceStore.getIntPreference(getApplicationContext(), "traveler_poor_accuracy_count")));
		
		tv = (TextView) findViewById(R.id.last_log_time);
		String text = "Not logged yet";
		long lastSeenTimestamp = PreferenceStore.getLongOrZero(getApplicationContext(), "last_seen_traveler_timestamp");
		// Zero, the value for a missing preference, means nothing has been logged yet and keeps
		// the placeholder text.
		if (lastSeenTimestamp > 0) {
			Date d = new Date(lastSeenTimestamp);
			text = dateFormat.format(d);
		}
		tv.setText(text);
		
		tv = (TextView) findViewById(R.id.sync_time);
		text = "Not synced yet";
		long lastReportedTimestamp = PreferenceStore.getLongOrZero(getApplicationContext(), "last_reported_traveler_timestamp");
		if (lastReportedTimestamp > 0) {
			Date d = new Date(lastReportedTimestamp);
			text = dateFormat.format(d);
		}
		tv.setText(text);
		
		// The loader follows the table: every insert or delete shows again.
		getSupportLoaderManager().initLoader(100, null, this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem item = menu.findItem(R.id.about);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}
		
		item = menu.findItem(R.id.feedback);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}
		
		item = menu.findItem(R.id.change_agencies_picker);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}

		item = menu.findItem(R.id.announcement_action);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}
		
		item = menu.findItem(R.id.routes_action);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}
		
		item = menu.findItem(R.id.traveler_report);
		if (item != null) {
			item.setVisible(true);
			item.setEnabled(true);
		}

		item = menu.findItem(R.id.traveler_mock_data);
		if (item != null) {
			item.setVisible(true);
			item.setEnabled(true);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.traveler_mock_data: {
				int count = 300;
				// Each of the 300 rows has zero coordinates, accuracy 1000, speed 0, state
				// "background" and the time in whole seconds; for example, 5,999 ms truncates to 5
				// s.
				ContentValues[] vals = new ContentValues[count];
				for (int i = 0; i < count; ++i) {
					Date date = new Date();
					ContentValues v = new ContentValues();
					v.put("device_id", ((IxnoNiaApp) getApplication()).getInstallationUserId());
					v.put("latitude", Float.valueOf(0.0f));
					v.put("longitude", Float.valueOf(0.0f));
					v.put("timestamp", Long.valueOf(date.getTime() / 1000));
					v.put("horizontal_accuracy", Integer.valueOf(1000));
					v.put("speed", Integer.valueOf(0));
					v.put("state", "background");
					vals[i] = v;
				}
			
				// A single bulkInsert call writes all 300 rows at once.
				getContentResolver().bulkInsert(TravelerContract.travelerUri, vals);
				break;
			}
			case R.id.traveler_report: {
				startService(TravelerServiceHelper.createStartIntent(getApplicationContext()));
				Toast.makeText(getApplicationContext(), "Reporting logs", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// Both items fall through to the base class, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A new handler on each resume replaces any earlier one.
		handler = new TravelerDebugHandler(this);
		travelerLogs.clear();
		// This synchronous query fills the list before the loader reports. Its cursor is closed
		// here because no loader owns it.
		Cursor cursor = getContentResolver().query(TravelerContract.travelerUri, TravelerColumns.columns, null, null, null);
		if (cursor.getCount() > 0) {
    		cursor.moveToFirst();
    		do {
    			travelerLogs.add(new TravelerLog(cursor));
    		} while (cursor.moveToNext());
    	}
		
		cursor.close();
		showLogs();
	}

	/**
	 * Builds a new adapter on each call rather than updating the old one. The row count shows as,
	 * for example, "(300)" after one mock batch on an empty table.
	 */
	final void showLogs() {
		TravelerLogAdapter adapter = new TravelerLogAdapter(getApplicationContext());
		adapter.setLogs(travelerLogs);
		ListView list = (ListView) findViewById(R.id.traveler_list);
		list.setAdapter(adapter);
		
		TextView tv = (TextView) findViewById(R.id.on_device_count);
		tv.setText("(" + travelerLogs.size() + ")");
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
	
}
