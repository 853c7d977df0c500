/*
 * Holds one stop: id, name, code, map position and the routes that serve it. These are parceled in
 * that order and read back in the same order. Stops sort by ascending id.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonia.android.model.ParcelableGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class Stop implements Parcelable, Comparable {
	public int id;
	public String name;
	public String code;
	public ParcelableGeoPoint position;

	protected List<Route> routes = new ArrayList<Route>();
	/**
	 * DEFAULT_CODE is null, so a new Stop has no code until one is assigned.
	 */
	public final static String DEFAULT_CODE = null;

	public Stop() {
		code = DEFAULT_CODE;
	}

	/**
	 * Returns the live list, so changes made by a caller alter this stop and what it parcels.
	 */
	public final List getRoutes() {
		return this.routes;
	}

	/**
	 * Skips null and any route already in the list; Route does not override equals, so contains
	 * matches the same instance only.
	 */
	public final void addRoute(Route route) {
		if (route != null && !this.routes.contains(route)) {
			this.routes.add(route);
		}
	}

	public int compareTo(Object another) {
		Stop other = (Stop) another;
		return this.id - other.id;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeParcelable(position, 0);
		dest.writeTypedList(routes);
	}

	public static final Parcelable.Creator CREATOR = new StopCreator();
	private Stop(Parcel source) {
		id = source.readInt();
		name = source.readString();
		code = source.readString();
		position = source.readParcelable(ParcelableGeoPoint.class.getClassLoader());
		source.readTypedList(routes, Route.CREATOR);
	}

	// Used by the parcel creator.
	Stop(Parcel source, byte unused) {
		this(source);
	}
}
