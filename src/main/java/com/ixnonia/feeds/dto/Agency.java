/*
 * Holds one transit agency's names, URL, location text, map position, affiliated agency names,
 * routes and stops, and moves them across Android Parcels. writeToParcel writes the fields in a
 * fixed order and the private Parcel constructor reads them back in that same order, so a new
 * field must go into both at the same position. AgencyCreator reaches the private constructor
 * through the package-private two-argument one. Agencies sort by name.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonia.android.model.ParcelableGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Agency implements Parcelable, Comparable {
	public int id;
	public String name, shortName, longName, url;
	public String location;
	public ParcelableGeoPoint position;
	public List<String> affiliatedAgencies = new ArrayList<String>();

	public List<Route> routes = new ArrayList<Route>();
	/**
	 * Raw list, but it is read back with Stop.CREATOR, so its entries must be Stop objects.
	 */
	private List stops = new ArrayList();

	private boolean active;

	public Agency() {}

	public Agency(String name) {
		this.name = name;
	}

	public final int compareByName(Agency other) {
		// Both names must be non-null; the order is String's case-sensitive lexicographic order.
		return this.name.compareTo(other.name);
	}

	public int compareTo(Object o) {
		return compareByName((Agency) o);
	}

	public int describeContents() {
		return 0;
	}

	public String toString() {
		// A long name of at most 30 characters wins; a longer or null one falls back to shortName,
		// which may itself be null.
		if (longName != null && longName.length() <= 30)
			return longName;
		else
			return shortName;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(shortName);
		dest.writeString(longName);
		dest.writeString(url);
		dest.writeString(location);
		dest.writeParcelable(position, 0);

		// Written as 1 or 0; the reader treats any positive value as true.
		dest.writeInt((active) ? 1 : 0);

		dest.writeStringList(affiliatedAgencies);
		dest.writeTypedList(routes);
		dest.writeTypedList(stops);
	}

	public static final Parcelable.Creator CREATOR = new AgencyCreator();
	private Agency(Parcel source) {
		id = source.readInt();
		name = source.readString();
		shortName = source.readString();
		longName = source.readString();
		url = source.readString();
		location = source.readString();
		position = source.readParcelable(ParcelableGeoPoint.class.getClassLoader());
		active = (source.readInt() > 0);

		// The list fields were already created empty by their initializers, so these reads fill
		// fresh lists.
		source.readStringList(affiliatedAgencies);
		source.readTypedList(routes, Route.CREATOR);
		source.readTypedList(stops, Stop.CREATOR);
	}

	// Used by the parcel creator.
	Agency(Parcel source, byte unused) {
		this(source);
	}
}
