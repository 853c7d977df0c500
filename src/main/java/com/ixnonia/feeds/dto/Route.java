package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonia.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Route implements Parcelable, Comparable {
	public int id;
	public String longName;
	public String shortName;
	public int color;
	public int textColor;

	public List<Integer> segmentIds = new ArrayList<Integer>();
	public List<Segment> segments = new ArrayList<Segment>();
	public List<Stop> stops = new ArrayList<Stop>();

	private Agency agency;
	private boolean active;

	public Route() {}

	public Route(int id) {
		this.id = id;
	}

	/**
	 * Never returns null. A null stop list comes back as a fresh empty list that is not stored on
	 * the route.
	 */
	public final List getStops() {
		return (this.stops == null) ? new ArrayList() : this.stops;
	}

	@Override
	public int compareTo(Object another) {
		Route other = (Route) another;
		// Orders routes by ascending id.
		return this.id - other.id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		String ln = longName;
		String sn = shortName;
		Boolean lnb = CommonUtils.isNullOrEmpty(longName);
		Boolean snb = CommonUtils.isNullOrEmpty(shortName);
		if (!lnb && !snb) {
			// Neither are blank, so prefix longName with shortName.
			ln = sn + ": " + longName;
		} else if (!lnb) {
			// Long is not blank, but short is, just use longName.
			if (!snb) {
				ln = "[blank]";
			}
		} else {
			// Long is blank, use shortName.
			ln = sn;
		}
		return ln;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(longName);
		dest.writeString(shortName);
		dest.writeInt(color);
		dest.writeInt(textColor);
		dest.writeInt((active)?1:0);
		// The agency is parceled inline with the route, so the reader gets its own copy.
		dest.writeParcelable(agency, 0);
		dest.writeList(segmentIds);
		dest.writeTypedList(segments);
		dest.writeTypedList(stops);
	}

	public static final Parcelable.Creator CREATOR = new RouteCreator();
	/**
	 * Reads fields in exactly the order writeToParcel writes them; segmentIds are read back as
	 * Integers.
	 */
	private Route(Parcel source) {
		id = source.readInt();
		longName = source.readString();
		shortName = source.readString();
		color = source.readInt();
		textColor = source.readInt();
		active = (source.readInt() > 0);
		agency = source.readParcelable(Agency.class.getClassLoader());
		source.readList(segmentIds, Integer.class.getClassLoader());
		source.readTypedList(segments, Segment.CREATOR);
		source.readTypedList(stops, Stop.CREATOR);
	}

	// Used by the parcel creator.
	Route(Parcel source, byte unused) {
		this(source);
	}
}
