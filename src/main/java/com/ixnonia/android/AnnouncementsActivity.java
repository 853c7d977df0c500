/*
 * Shows agency announcements in one layout that holds two views, a sectioned list and a detail
 * scroll view, swapped by visibility, with showingList recording which one is on screen. onResume
 * reloads read ids and announcements from the TransitData singleton, then shows either the list or
 * the announcement kept in currentAnnouncement. Back and the home arrow return from details to the
 * list and finish the activity from the list. loadAnnouncementList builds one section per
 * affiliated agency followed by its announcements, or a placeholder when it has none, and flags
 * the ones whose ids were stored as read. The open announcement, the list's first visible row and
 * the detail view's scroll offset go into the saved bundle.
 */
package com.ixnonia.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnonia.android.adapters.AnnouncementAdapter;
import com.ixnonia.android.adapters.AnnouncementItem;
import com.ixnonia.android.adapters.ListItem;
import com.ixnonia.android.adapters.SelectableText;
import com.ixnonia.android.analytics.AnalyticsTracker;
import com.ixnonia.android.model.ListStore;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.ui.activity.BaseActivity;
import com.ixnonia.android.util.ErrorReporter;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Announcement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows the announcements published by agencies, grouped by agency, and
 * the details of a selected announcement.
 */
public class AnnouncementsActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Taken from TransitData and replaced with that list on each resume and on each return to the
	 * list.
	 */
	List announcements = new ArrayList();
	AnnouncementAdapter adapter = null;
	ProgressDialog progressDialog = null;
	private boolean showingList;
	/**
	 * Created along with the activity, so it is bound to the main thread's looper.
	 */
	final Handler handler = new Handler();
	/**
	 * Ids loaded from the read_announcement_ids store and compared against each announcement's id
	 * when the list is built.
	 */
	private List readIds;

    /**
     * Item index of the list's first visible row; -1 means there is none to restore.
     */
    protected int listScrollPosition = -1;
    /**
     * Pixel scroll offset of the detail view, taken from getScrollY when saving; -1 means there is
     * none.
     */
    protected int articleScrollPosition = -1;

    /**
     * When this is non-null, onResume shows the detail view instead of the list.
     */
    protected Announcement currentAnnouncement = null;

    /**
     * Falls back to the default announcements title when the lookup throws, including the
     * null-pointer case where no agency has that id and toString runs on null.
     */
    private String getAnnouncementTitle(int agencyId) {
        String agencyName;
        try {
            Agency agency = TransitData.getInstance().findAgencyById(agencyId);
            agencyName = agency.toString();
        } catch (Exception e) {
            agencyName = getString(R.string.announcements_default_title);
        }
        return agencyName;
    }

    /**
     * Keys missing from the bundle leave the current values in place.
     */
    private void restoreState(Bundle inState) {
        if (inState != null) {
            if (inState.containsKey("current_announcement")) {
                currentAnnouncement = inState.getParcelable("current_announcement");
            }
            if (inState.containsKey("current_scroll_height")) {
                listScrollPosition = inState.getInt("current_scroll_height");
            }
            if (inState.containsKey("current_article_scroll_height")) {
                articleScrollPosition = inState.getInt("current_article_scroll_height");
            }
        }
    }

    /**
     * Setting currentAnnouncement first means that a save while this view is shown restores this
     * same article. An analytics event carries the announcement id, and then the list is swapped
     * out for the detail view.
     */
    void showAnnouncement(Announcement announcement) {
        currentAnnouncement = announcement;
		
		Map parameters = new HashMap();
		parameters.put("announcement_id", String.valueOf(announcement.id));
		AnalyticsTracker.trackEvent("announcement", parameters);

        delegate.setTitle(getAnnouncementTitle(announcement.agencyId));
		findViewById(R.id.announcementsListRelativeLayout).setVisibility(View.GONE);
        findViewById(R.id.announcementDetailsScrollView).setVisibility(ScrollView.VISIBLE);
        showingList = false;
		String body = announcement.html;
		String title = announcement.title;
		Date date = announcement.date;
		// The date is written with full weekday and month names, a two-digit day and a four-digit
		// year in the default locale; a null date leaves just "Posted ".
		String dateText = (date != null) ? new SimpleDateFormat("EEEE, MMMM dd, yyyy").format(date) : "";
		
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(title);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            titleText.setTypeface( delegate.getRegularTypeface() );
        }
		
		TextView dt = (TextView) findViewById(R.id.date);
		dt.setText("Posted " + dateText);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dt.setTypeface( delegate.getItalicTypeface() );
        }
		
		// With a null body, the body view keeps whatever text it showed before. Html.fromHtml
		// renders the markup and LinkMovementMethod makes its links clickable.
		if (body != null) {
			TextView bodyText = (TextView)findViewById(R.id.announcementBodyTextView);
			bodyText.setText(Html.fromHtml(body));
			bodyText.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bodyText.setTypeface( delegate.getRegularTypeface() );
            }
		}

        // Without a saved offset the view jumps to the top, so a newly opened article does not
        // start at the previous article's offset.
        if (articleScrollPosition >= 0) {
            // Restore the saved scroll position after a 100 ms delay.
            findViewById(R.id.announcementDetailsScrollView).postDelayed(new AnnouncementsScrollRunnable(this), 100);
        } else {
            ((ScrollView) findViewById(R.id.announcementDetailsScrollView)).fullScroll(ScrollView.FOCUS_UP);
        }
	}

	// Marks the announcement read on a background thread.
	static void markAnnouncementRead(AnnouncementsActivity activity, Announcement announcement) {
		new Thread(new ReadAnnouncementRunnable(activity, announcement)).start();
	}
	
	/**
	 * Maps each agencyId to that agency's announcements, with each list sorted in Announcement's
	 * natural order. Example: announcements A, B and C with agency ids 3, 5 and 3 give {3: [A, C]
	 * sorted, 5: [B]}. A null list gives an empty map.
	 */
	private Map groupByAgency() {
		Map agencyGroups = new HashMap();
		if (announcements != null) {
			for (int i = 0; i < announcements.size(); i++) {
				Announcement ann = (Announcement) announcements.get(i);
				List agencyAnns = (List) agencyGroups.get(ann.agencyId);
				if (agencyAnns == null) {
					agencyAnns = new ArrayList();
					agencyGroups.put(ann.agencyId, agencyAnns);
				}
				agencyAnns.add(ann);
			}
			
			Iterator itr = agencyGroups.values().iterator();
			while (itr.hasNext()) {
				List agencyAnns = (List) itr.next();
				Collections.sort(agencyAnns);
			}
		}
		return agencyGroups;
	}
	
	/**
	 * Clearing currentAnnouncement makes a later save and resume return to the list instead of the
	 * last article. Each call starts a new AnnouncementsLoadThread.
	 */
	private void showAnnouncementList() {
        showingList = true;
        currentAnnouncement = null;

        TransitData transitData = TransitData.getInstance();

        delegate.setTitle(getString(R.string.announcements_default_title));

        announcements = transitData.announcements;
        findViewById(R.id.announcementsListRelativeLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.announcementDetailsScrollView).setVisibility(ScrollView.GONE);
        showingList = true;

        AnnouncementsLoadThread loadThread = new AnnouncementsLoadThread(this);
        loadThread.start();

        delegate.setTitle(getString(R.string.announcements_default_title));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		com.google.android.a.a.a.a.a().a((Context) this);
		setContentView(R.layout.announcements_screen);
		getActionBar().setDisplayHomeAsUpEnabled(true);

        // Restored after setContentView; onResume then uses currentAnnouncement to choose which
        // view to show.
        restoreState(savedInstanceState);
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

		item = menu.findItem(R.id.menu_overflow);
		if (item != null) {
			item.setVisible(false);
			item.setEnabled(false);
		}

		return true;
	}

    /**
     * Back is always consumed and routed through handleBack, so the system never finishes the
     * activity directly from the detail view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From the details, back returns to the list; from the list, the activity finishes with a
     * slide-right transition.
     */
    private void handleBack() {
        if (!showingList) {
            showAnnouncementList();
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
	
	/**
	 * The home arrow behaves like back; any other item returns false without reaching
	 * BaseActivity's handler.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
            default:
            	success = false;
        }
        return success;
    }

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsTracker.trackEvent("announcements_list", null);
		
		// Reloaded on each resume, so read marks stored since the last visit are picked up.
		readIds = ListStore.loadList(this, "read_announcement_ids");

		TransitData transitData = TransitData.getInstance();
		announcements = transitData.announcements;

        if (currentAnnouncement == null) {
            showAnnouncementList();
        } else {
            showAnnouncement(currentAnnouncement);
        }
        ErrorReporter.visibleActivity = this;
	}

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        restoreState(inState);
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("current_announcement", currentAnnouncement);
        outState.putInt("current_scroll_height", listScrollPosition);
        // Saves the detail view's current pixel offset even while the list is the view on screen.
        outState.putInt("current_article_scroll_height", findViewById(R.id.announcementDetailsScrollView).getScrollY());
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listScrollPosition = firstVisibleItem;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * Works in two passes. The first builds a flat list of section and announcement items per
	 * agency, in the agencies' natural sort order; the second feeds those items to the adapter.
	 * Collections.sort reorders the list returned by getAffiliatedAgencies in place.
	 */
	public final void loadAnnouncementList() {
		List agencies = TransitData.getInstance().getAffiliatedAgencies();
		Collections.sort(agencies);
		ArrayList items = new ArrayList();
		Map agencyGroups = groupByAgency();
		
		readIds = ListStore.loadList(this, "read_announcement_ids");
		for (Agency agency : (List<Agency>) agencies) {
			String shortName = agency.shortName;
			String agencyName = agency.name;
			// The section title falls back from name to shortName. A value counts as missing when
			// it is null, empty once spaces are removed, or the word null in any case. Example: a
			// name of " null " with shortName "ABC" gives "ABC", and both missing gives an empty
			// title.
			if (agencyName == null || "".equals(agencyName.replace(" ", "")) || "null".equalsIgnoreCase(agencyName.replace(" ", ""))) {
					if (shortName == null || "".equals(shortName.replace(" ", "")) || "null".equalsIgnoreCase(shortName.replace(" ", ""))) {
						agencyName = "";
					} else {
						agencyName = shortName;
					}
			}
			items.add(new SelectableText(agencyName));

			List anns = (List) agencyGroups.get(agency.id);
			if (anns != null && !anns.isEmpty()) {
				for (Iterator itr = anns.iterator(); itr.hasNext();) {
					Announcement ann = (Announcement) itr.next();
					// This only ever sets read to true; an announcement already flagged stays
					// flagged even if its id is no longer stored.
					if (readIds != null) {
						for (Iterator readItr = readIds.iterator(); readItr.hasNext();) {
							Integer i = (Integer) readItr.next();
							if (i.equals(ann.id)) {
								ann.read = true;
							}
						}
					}
					items.add(new AnnouncementItem(ann.title, ann));
				}
			} else {
				// An agency with no announcements still gets one row: a placeholder announcement
				// titled with the no_announcement string.
				Announcement ann = new Announcement();
				ann.title = getString(R.string.no_announcement);
				ann.placeholder = true;
				items.add(new AnnouncementItem(ann.title, ann));
			}
		}

        ((ListView) findViewById(android.R.id.list)).setOnScrollListener(null);

		// The first call creates the adapter and attaches it with the click listener; later calls
		// reuse it and clear its rows. The scroll listener is detached above so that clearing and
		// refilling cannot overwrite listScrollPosition before it is applied.
		if (adapter == null) {
			adapter = new AnnouncementAdapter(this);
			// Set the adapter
	        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
	        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(itemClickListener);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                adapter.setTitleTypeface( delegate.getBoldTypeface() );
                adapter.setSimpleTypeface( delegate.getRegularTypeface() );
            }
		} else {
			adapter.clear();
		}

		for (int i = 0; i < items.size(); i++) {
			ListItem item = ((ListItem) items.get(i));
			// Header rows are SelectableText; every other item is an AnnouncementItem.
			if (item.isSection()) {
				adapter.addSection(((SelectableText) items.get(i)).text);
			} else {
				adapter.addAnnouncement(((AnnouncementItem) items.get(i)).announcement);
			}
		}

        if (listScrollPosition >= 0) {
            ((ListView) findViewById(android.R.id.list)).setSelection(listScrollPosition);
            // The saved position is used once and then reset, so later rebuilds keep the current
            // scroll.
            listScrollPosition = -1;
        }

        ((ListView) findViewById(android.R.id.list)).setOnScrollListener(this);

		adapter.notifyDataSetChanged();
		
        // Any exception from dismissing is caught and printed; it comes after the adapter has
        // already been updated.
        try {
			progressDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/* Activity callbacks for views */
	
	/**
	 * Handles clicks on items of the announcement list.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = new AnnouncementItemClickListener(this);

	final Runnable refreshRunnable = new AnnouncementsRefreshRunnable(this);

	@Override
	public void onStop() {
		// BaseActivity.onStop already reports the stop to the tracker.
		super.onStop();
	}
}
