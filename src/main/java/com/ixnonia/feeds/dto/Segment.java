/*
 * Holds one route segment: an id, a list of integer levels, a list of geo points and an optional
 * bounding Rect. Parceling writes the id, levels, points and then bounds, and the private
 * constructor reads them back in that order. Segments sort by ascending id.
 */
package com.ixnonia.feeds.dto;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonia.android.model.ParcelableGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Segment implements Parcelable, Comparable {
	public int id;
	public List<Integer> levels = new ArrayList<Integer>();
	public List<ParcelableGeoPoint> points = new ArrayList<ParcelableGeoPoint>();
	/**
	 * Starts as null; writeParcelable and readParcelable carry a null value through unchanged.
	 */
	protected Rect bounds = null;

	public Segment() {}

	public Segment(int id) {
		this.id = id;
	}

	public int compareTo(Object another) {
		Segment other = (Segment) another;
		return this.id - other.id;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeList(levels);
		dest.writeTypedList(points);
		dest.writeParcelable(bounds, 0);
	}

	public static final Parcelable.Creator CREATOR = new SegmentCreator();

	private Segment(Parcel source) {
		id = source.readInt();
		// The untyped writeList output is read back with Integer's class loader, so levels must
		// hold only Integers.
		source.readList(levels, Integer.class.getClassLoader());
		source.readTypedList(points, ParcelableGeoPoint.CREATOR);
		bounds = source.readParcelable(Rect.class.getClassLoader());
	}

	// Used by the parcel creator.
	Segment(Parcel source, byte unused) {
		this(source);
	}
}
