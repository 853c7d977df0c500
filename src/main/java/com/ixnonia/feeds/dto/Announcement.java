/*
 * Holds one announcement: id, priority, date, title, owning agency id, HTML body and display
 * flags. It is Serializable and also parceled field by field. writeToParcel and the private
 * constructor must keep the same field order. Sorting puts newer dates first.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class Announcement implements Parcelable, Serializable, Comparable {
	public int id;
	public int priority;
	public Date date;
	public String title;
	public int agencyId;
	public String html;
	public boolean urgent;
	public boolean hasContent;
	public boolean placeholder;
	public boolean dismissible;
	public boolean hidden;
	public boolean read;

	public Announcement() {}

	public int compareTo(Object another) {
		Announcement a = (Announcement) another;
		// Negating the date comparison gives newest-first order; for example, a March item sorts
		// ahead of a January one.
		return (date.compareTo(a.date) * -1);
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		return title;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(priority);
		// The date travels as epoch milliseconds, so it must be set before parceling.
		dest.writeLong(date.getTime());
		dest.writeString(title);
		dest.writeInt(agencyId);
		dest.writeString(html);
		// The five flags are written as 1 or 0 in this order, and the constructor reads them back
		// in the same order, so reordering either side mismatches them.
		dest.writeInt((hasContent) ? 1 : 0);
		dest.writeInt((urgent) ? 1 : 0);
		dest.writeInt((dismissible) ? 1 : 0);
		dest.writeInt((hidden) ? 1 : 0);
		dest.writeInt((read) ? 1 : 0);
	}

	public static final Parcelable.Creator CREATOR = new AnnouncementCreator();
	private Announcement(Parcel source) {
		id = source.readInt();
		priority = source.readInt();
		date = new Date(source.readLong());
		title = source.readString();
		agencyId = source.readInt();
		html = source.readString();
		hasContent = (source.readInt() > 0);
		urgent = (source.readInt() > 0);
		dismissible = (source.readInt() > 0);
		hidden = (source.readInt() > 0);
		read = (source.readInt() > 0);
	}

	// Used by the parcel creator.
	Announcement(Parcel source, byte unused) {
		this(source);
	}
}
