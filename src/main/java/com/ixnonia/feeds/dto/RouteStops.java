package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RouteStops implements Parcelable {
	public int routeId;
	public List stopIds;

	public RouteStops() {}
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(routeId);
		dest.writeList(stopIds);
	}

	public static final Parcelable.Creator CREATOR = new RouteStopsCreator();
	/**
	 * Reads routeId, then stopIds, in the order writeToParcel writes them.
	 */
	private RouteStops(Parcel source) {
		routeId = source.readInt();
		// Created here because the field has no initializer and readList fills a given list.
		stopIds = new ArrayList();
		source.readList(stopIds, Integer.class.getClassLoader());
	}

	// Used by the parcel creator.
	RouteStops(Parcel source, byte unused) {
		this(source);
	}
}
