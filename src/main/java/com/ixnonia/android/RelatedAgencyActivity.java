/*
 * Lists the agencies linked to the local agency in a multiple-choice list, with a header and a
 * button row. It keeps the top visible row across recreation in the same way the open-source list
 * does. The button's click listener is created with a reference to this activity. The
 * package-visible static getSelectedAgencies reads the checked rows back out of the list. If the
 * local agency cannot be loaded, onCreate stops right after setting the layout and the list stays
 * empty.
 */
package com.ixnonia.android;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.view.AgencyAdapter;
import com.ixnonia.feeds.dto.Agency;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays the agencies related to the primary agency
 * and lets the user select among them.
 */
public class RelatedAgencyActivity extends BaseActivity implements AbsListView.OnScrollListener{
    public static final String CLASS_NAME = RelatedAgencyActivity.class.getSimpleName();

    /**
     * Index of the first visible list row; -1 means there is no row to restore.
     */
    protected int relatedAgencyScrollHeight = -1;

    /**
     * Created along with the activity, holding a reference to it, and attached to button1 in
     * onCreate.
     */
    protected View.OnClickListener buttonClickListener = new RelatedAgencyClickListener(this);

    /**
     * Collects the agencies whose rows are checked in the list.
     */
    static List<Agency> getSelectedAgencies(RelatedAgencyActivity activity) {
        // Relies on onCreate having set the adapter and multiple-choice mode on this list.
        final ListView listView = (ListView) activity.findViewById(android.R.id.list);
        final SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        final Adapter adapter = listView.getAdapter();
        final List<Agency> selectedAgencies = new ArrayList<>();
        // The array keeps entries for rows that were checked and then unchecked, with the value
        // false, so each value is tested. Example: entries {0:true, 2:false, 5:true} on a list of
        // 4 rows yield only the agency at row 0; position 5 is past the adapter's count and is
        // skipped. With nothing checked the result is an empty list.
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) {
                final int position = checkedPositions.keyAt(i);
                if (position < adapter.getCount()) {
                    selectedAgencies.add((Agency) adapter.getItem(position));
                }
            }
        }
        return selectedAgencies;
    }

    /**
     * Restore the previous scroll state of the activity
     */
    private void restoreScrollState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("related_agency_scroll_height")) {
                relatedAgencyScrollHeight = savedInstanceState.getInt("related_agency_scroll_height");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layout);

        restoreScrollState(savedInstanceState);

        final Agency agency;
        // On IOException the method logs and returns right after setContentView, so the title,
        // header, button and adapter are never set up.
        try {
            agency = getAppState().getLocalAgency();
        } catch (IOException e ) {
            Log.e("Metrovia", "Unable to get primary agency.", e);
            return;
        }

        // A null agency only skips the title suffix; it is still passed to getLinkedAgencies
        // below.
        if (agency != null) {
            delegate.setTitle(getString(R.string.agencyNearTitle)
                    + " " + agency.shortName);
        }

        final List<Agency> nearbyAgencies = getAppState().getLinkedAgencies(agency);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        final ListView listView = (ListView) findViewById(android.R.id.list);
        // Cleared so that no scroll callback changes relatedAgencyScrollHeight before the saved
        // row has been selected.
        listView.setOnScrollListener(null);
        // Multiple-choice mode lets several rows be checked at once, and getSelectedAgencies reads
        // them through getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        //Show the header row above the list
        findViewById(R.id.header_row).setVisibility(View.VISIBLE);

        // Below Ice Cream Sandwich the header gets the bold typeface and the button gets the
        // regular one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((TextView)findViewById(R.id.list_header)).setTypeface(delegate.getBoldTypeface());
            ((TextView)findViewById(android.R.id.button1)).setTypeface(delegate.getRegularTypeface());
        }

        ((TextView)findViewById(R.id.list_header)).setText(getString(R.string.related_agency_header));

        //Show the button row
        findViewById(R.id.button_row).setVisibility(View.VISIBLE);
        findViewById(android.R.id.button1).setOnClickListener(buttonClickListener);

        //Adapter listing the related agencies
        final AgencyAdapter adapter = new AgencyAdapter(this,
                R.layout.list_item_related_agency, delegate.getRegularTypeface(),
                nearbyAgencies);
        
        listView.setAdapter(adapter);
        
        // Example: a saved 3 scrolls row 3 to the top. Resetting the field to -1 makes this a
        // one-time restore, and the listener registered next records the top row from then on.
        if(relatedAgencyScrollHeight >= 0 ) {
            listView.setSelection(relatedAgencyScrollHeight);
            relatedAgencyScrollHeight = -1;
        }
        listView.setOnScrollListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuItem about = menu.findItem(R.id.about);
        if (about != null) {
            about.setVisible(false);
            about.setEnabled(false);
        }
        final MenuItem feedback = menu.findItem(R.id.feedback);
        if (feedback != null) {
            feedback.setVisible(false);
            feedback.setEnabled(false);
        }
        final MenuItem changeAgencies = menu.findItem(R.id.change_agencies_picker);
        if (changeAgencies != null) {
            changeAgencies.setVisible(false);
            changeAgencies.setEnabled(false);
        }
        final MenuItem close = menu.findItem(R.id.announcement_action);
        if(close != null) {
            close.setVisible(false);
            close.setEnabled(false);
        }
        final MenuItem routes = menu.findItem(R.id.routes_action);
        if(routes != null) {
            routes.setVisible(false);
            routes.setEnabled(false);
        }
        final MenuItem overflow = menu.findItem(R.id.menu_overflow);
        if(overflow != null) {
            overflow.setVisible(false);
            overflow.setEnabled(false);
        }
        return true;
    }

    /**
     * Reads the saved row again after onCreate has already applied it; later scrolling replaces
     * this value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreScrollState(savedInstanceState);
    }

    /**
     * Saves the last row reported by onScroll under this activity's own key. Checked rows are not
     * written here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("related_agency_scroll_height", relatedAgencyScrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //Ignore
    }

    /**
     * Records the index of the top row each time the list reports a scroll.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        relatedAgencyScrollHeight = firstVisibleItem;
    }
}
