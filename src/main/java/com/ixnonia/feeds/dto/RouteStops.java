package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteStops implements Parcelable {
	public int id;
	public List<Integer> stopIds;

	public RouteStops() {}
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeList(stopIds);
	}

	public static final Parcelable.Creator CREATOR = new RouteStopsCreator();
	/**
	 * Reads id, then stopIds, in the order writeToParcel writes them.
	 */
	private RouteStops(Parcel source) {
		id = source.readInt();
		// Created here because the field has no initializer and readList fills a given list.
		stopIds = new ArrayList();
		source.readList(stopIds, Integer.class.getClassLoader());
	}

	// Used by the parcel creator.
	RouteStops(Parcel source, byte unused) {
		this(source);
	}
}
