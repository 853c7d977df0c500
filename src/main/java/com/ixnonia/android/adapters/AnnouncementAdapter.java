/*
 * Backs a list of section headers and announcements, where each row's position is its key in one
 * of two sparse arrays. addSection and addAnnouncement append at the next position.
 * getItemViewType picks one of three row kinds from the array that holds the key and from the
 * announcement's flags. getView then inflates a layout for that kind and caches its views in a
 * holder tag. Only ordinary announcement rows are enabled. Typefaces are applied only when a row
 * is first inflated, so they should be set before the list draws.
 */
package com.ixnonia.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.feeds.dto.Announcement;

public final class AnnouncementAdapter extends BaseAdapter
{
	/**
	 * The inflater comes from the context's system service, and the three layout ids fixed here
	 * serve row kinds 0, 1 and 2.
	 */
	public AnnouncementAdapter(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater = layoutInflater;
		sectionLayoutRes = R.layout.list_item_section;
		announcementLayoutRes = R.layout.announcements_screen_row;
		simpleLayoutRes = R.layout.list_item_simple;
		textItems = new SparseArray();
		announcementItems = new SparseArray();
	}

	/**
	 * Returns null for section positions; for other positions the cast requires the stored object
	 * to be an Announcement.
	 */
	public final Announcement getAnnouncement(int i) {
		Object item = null;
		if (getItemViewType(i) != 0) {
			item = announcementItems.get(i);
		}
		return (Announcement) item;
	}

	/**
	 * Besides resetting the count so the next add reuses position 0, old keys must be dropped from
	 * both arrays, or a stale section key would still shadow a new announcement at that position.
	 */
	public final void clear() {
		textItems.clear();
		announcementItems.clear();
		itemCount = 0;
		selectedPosition = -1;
	}

	public final void setTitleTypeface(Typeface typeface) {
		titleTypeface = typeface;
	}

	/**
	 * Keys the announcement by the current count, so positions stay contiguous:
	 * addSection("Today") followed by two addAnnouncement calls gives keys 0, 1 and 2 and a count
	 * of 3.
	 */
	public final void addAnnouncement(Announcement announcement) {
		announcementItems.put(getCount(), announcement);
		itemCount = itemCount + 1;
	}

	/**
	 * Shares the position counter with addAnnouncement, so no position is stored in both arrays.
	 */
	public final void addSection(String textItem) {
		textItems.put(getCount(), textItem);
		itemCount = itemCount + 1;
	}

	/**
	 * Returning false makes ListView ask isEnabled for each row.
	 */
	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final void setSimpleTypeface(Typeface typeface) {
		simpleTypeface = typeface;
	}

	public final int getCount() {
		return itemCount;
	}

	public final Object getItem(int i) {
		Object textObject = null;
		if (getItemViewType(i) == 0) {
			textObject = textItems.get(i);
		} else {
			textObject = announcementItems.get(i);
		}
		return textObject;
	}

	public final long getItemId(int i) {
		return i;
	}

	/**
	 * Returns 0 for a section string, 2 for a dismissible announcement or the "no announcement"
	 * placeholder, and 1 for any other announcement.
	 */
	public final int getItemViewType(int position) {
		int viewType = 0;
		// Any position not stored as a section must hold an announcement; otherwise get returns
		// null and reading its flag throws a NullPointerException.
		if (textItems.indexOfKey(position) >= 0) {
			viewType = 0;
		} else if (((Announcement) announcementItems.get(position)).dismissible
				|| ((Announcement) announcementItems.get(position)).placeholder) {
			viewType = 2; // Indicates a dismissible element
		} else {
			viewType = 1;
		}
		return viewType;
	}

	/**
	 * Works in two passes: when no recycled view is given, it inflates the layout for the row kind
	 * and stores a holder as its tag, then it binds data through that holder. Recycling relies on
	 * ListView passing back only views of the same kind.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		int viewType = getItemViewType(position);
		SimpleTextHolder simpleTextHolder = null;
		SectionTextHolder sectionTextHolder = null;
		AnnouncementHolder announcementHolder = null;

		if (view == null) {
			switch (viewType) {
			// Section rows use the section layout with a SectionTextHolder, while dismissible rows
			// use the simple layout with a SimpleTextHolder.
			case 0:
				view = inflater.inflate(sectionLayoutRes, parent, false);
				sectionTextHolder = new SectionTextHolder();
				if (view != null) {
					TextView textView = (TextView) view
							.findViewById(R.id.list_item_section_text);
					sectionTextHolder.textView = textView;
					// The typeface is set only on new views, so a later setTitleTypeface leaves
					// rows that are already inflated unchanged.
					if (titleTypeface != null) {
						sectionTextHolder.textView.setTypeface(titleTypeface);
					}
					view.setTag(sectionTextHolder);
				}
				break;

			case 1:
				view = inflater.inflate(announcementLayoutRes, parent, false);
				announcementHolder = new AnnouncementHolder();
				if (view != null) {
					TextView titleView = (TextView) view
							.findViewById(R.id.list_item_title);
					announcementHolder.titleView = titleView;

					ImageView indicatorView = (ImageView) view
							.findViewById(R.id.announcementIndicatorImageView);
					announcementHolder.indicatorView = indicatorView;

					if (simpleTypeface != null) {
						announcementHolder.titleView
								.setTypeface(simpleTypeface);
					}
					view.setTag(announcementHolder);
				}
				break;

			case 2: // Indicates a dismissible element
				view = inflater.inflate(simpleLayoutRes, parent, false);
				simpleTextHolder = new SimpleTextHolder();
				if (view != null) {
					TextView textView = (TextView) view
							.findViewById(R.id.listItemSimpleTextView);
					simpleTextHolder.textView = textView;
					if (simpleTypeface != null) {
						simpleTextHolder.textView.setTypeface(simpleTypeface);
					}
					view.setTag(simpleTextHolder);
				}
				break;
			}
		}

		switch (viewType) {
		case 0:
			// A freshly made holder is used directly, while a recycled view supplies its holder
			// through the tag set when it was inflated.
			Object textObject = sectionTextHolder != null ? sectionTextHolder
					: (SectionTextHolder) view.getTag();
			String text = (String) getItem(position);
			((SectionTextHolder) textObject).textView.setText(text);
			break;

		case 1:
			Object objectHolder = announcementHolder != null ? announcementHolder
					: (AnnouncementHolder) view.getTag();
			Announcement announcement = (Announcement) getItem(position);

			// The indicator is removed from layout (GONE) when the announcement is hidden or
			// dismissible; the explicit VISIBLE branch is needed to undo an earlier GONE on a
			// recycled row.
			if (announcement.hidden || announcement.dismissible) {
				((AnnouncementHolder) objectHolder).indicatorView
						.setVisibility(View.GONE);
			} else {
				((AnnouncementHolder) objectHolder).indicatorView
						.setVisibility(View.VISIBLE);
			}
			((AnnouncementHolder) objectHolder).titleView
					.setText(announcement.title);
			break;

		case 2:
			Object simpleHolder = simpleTextHolder != null ? simpleTextHolder
					: (SimpleTextHolder) view.getTag();
			// Kind 2 rows show only the title, with no indicator.
			Announcement closeableAnnouncement = (Announcement) getItem(position);
			((SimpleTextHolder) simpleHolder).textView
					.setText(closeableAnnouncement.title);
			break;
		}

		return view;
	}

	/**
	 * Must match the three kinds returned by getItemViewType so that ListView keeps a separate
	 * recycle pool for each kind.
	 */
	public final int getViewTypeCount() {
		return 3;
	}

	/**
	 * Enabled only for kind 1, the ordinary announcement row.
	 */
	public final boolean isEnabled(int i) {
		boolean flag = false;
		if (getItemViewType(i) != 0
				&& getItemViewType(i) != 2) {
			flag = true;
		}

		return flag;
	}

	protected SparseArray textItems;

	protected SparseArray announcementItems;

	private int selectedPosition = -1;

	protected Typeface simpleTypeface;

	protected Typeface titleTypeface;

	protected int sectionLayoutRes;

	protected int announcementLayoutRes;

	protected int simpleLayoutRes;

	/**
	 * Next free position and the row count; only the add methods increment it, and clear resets
	 * it.
	 */
	private int itemCount;

	private LayoutInflater inflater;

}
