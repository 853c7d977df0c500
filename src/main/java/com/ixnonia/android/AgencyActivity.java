/*
 * Lists agencies in a single-choice list and checks the row whose name matches the app's local
 * agency. On resume it registers agenciesReceiver for the "agencies_broadcast_key" action. If no
 * agencies are held yet, it shows a non-cancelable progress dialog and asks the data store to load
 * them; otherwise it rebuilds the list from the held copy. The agency list and the first visible
 * row go into the saved bundle, so recreation skips the load and returns to the same scroll spot.
 * onPause dismisses the dialog and unregisters the receiver, pairing with onResume.
 */
package com.ixnonia.android;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.view.AgencyAdapter;
import com.ixnonia.feeds.dto.Agency;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity for listing agencies and selecting one of them.
 */
public class AgencyActivity extends BaseActivity implements AbsListView.OnScrollListener {

    public static final String logTag = AgencyActivity.class.getSimpleName();

    protected ProgressDialog loadingDialog = null;
    protected AgencyAdapter agencyAdapter = null;

    /**
     * A raw list of Agency objects; null means not loaded yet, which makes onResume start a load.
     */
    protected ArrayList agencies = null;

    /**
     * Index of the first visible row, updated by onScroll; -1 means there is no position to
     * restore.
     */
    protected int scrollPosition = -1;

	public BroadcastReceiver agenciesReceiver = new AgenciesReceiver(this);

    /**
     * A null list that was saved comes back as null, so onResume loads the agencies again.
     */
    private void restoreState(Bundle inState) {
        if (inState != null) {
            if (inState.containsKey("agency_set")) {
                agencies = inState.getParcelableArrayList("agency_set");
            }
            if (inState.containsKey("agency_scroll_height")) {
                scrollPosition = inState.getInt("agency_scroll_height");
            }
        }
    }

	/**
	 * Does nothing when no dialog was created or the dialog is already hidden.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

    /**
     * Does nothing for a null or empty list, which leaves the adapter's previous rows. The scroll
     * listener is detached while the adapter is cleared and refilled, so onScroll cannot overwrite
     * the saved scrollPosition before setSelection uses it.
     */
    public final void populateList() {
        if (agencies != null && agencies.size() > 0) {
            ListView agenciesList = (ListView) findViewById(android.R.id.list);
            agenciesList.setOnScrollListener(null);

            agencyAdapter.clear();

            Agency localAgency;

            // If the local agency cannot be read, the list still fills but no row is checked.
            try {
                localAgency = getAppState().getLocalAgency();
            } catch (IOException e) {
                Log.e(logTag, "failed to load localAgency", e);
                localAgency = null;
            }

            for (int i = 0; i < agencies.size(); i++) {
                Agency agency = (Agency) agencies.get(i);
                agencyAdapter.add(agency);
                if (localAgency != null) {
                    // In single-choice mode, checking a row unchecks any other, so if several
                    // agencies share the local agency's name, the last one stays checked.
                    if (agency.compareByName(localAgency) == 0) {
                        agenciesList.setItemChecked(i, true);
                    }
                }
            }

            // The saved position is used once and then reset to -1, so later rebuilds keep the
            // user's current scroll.
            if (scrollPosition >= 0) {
                agenciesList.setSelection(scrollPosition);
                scrollPosition = -1;
            }

            agenciesList.setOnItemClickListener(itemClickListener);
            agenciesList.setOnScrollListener(this);

            agencyAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity_layout);
        restoreState(savedInstanceState);

        delegate.setTitle(getString(R.string.select_agencyTitle));

        Bundle extras = getIntent().getExtras();

        if ( extras != null ){
            // The up arrow appears only when the caller passes ab_nav as true.
            if ( extras.containsKey("ab_nav") && extras.getBoolean("ab_nav") ){
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // The adapter starts empty; rows arrive through populateList.
        agencyAdapter = new AgencyAdapter(this, R.layout.list_item_agency, delegate.getRegularTypeface(), new ArrayList());
        ListView agenciesList = (ListView) findViewById(android.R.id.list);
        agenciesList.setAdapter(agencyAdapter);
        agenciesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        restoreState(inState);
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

		// The overflow item is hidden as well, so the menu shows none of these entries.
		item = menu.findItem(R.id.menu_overflow);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissLoadingDialog();

        // Must mirror registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(agenciesReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter agencyFilter = new IntentFilter("agencies_broadcast_key");
        registerReceiver(agenciesReceiver, agencyFilter);

		if (agencies == null) {
            loadingDialog = ProgressDialog.show(this, "", "Loading data", true, false);

            IxnoNiaApp app = (IxnoNiaApp) getApplication();
            // The activity is passed only through a WeakReference, so the pending load does not
            // keep it reachable; the app's request queue is handed along with it.
            getDataStore().loadAgencies( new WeakReference(this), app.getQueue() );
        } else {
			populateList();
		}
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

		// agencies may still be null here if the load had not finished, which leads to a fresh
		// load after recreation.
		outState.putParcelableArrayList("agency_set", agencies);
        outState.putInt("agency_scroll_height", scrollPosition);
    }
	

	/* Activity callbacks for views */

	/**
	 * Handles clicks on agencies in the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AgencyClickListener(this);

	/**
	 * Records the first visible row so it can be saved and restored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
