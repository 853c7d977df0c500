/*
 * Pairs an agency id with its Route list and parcels both, writing the id and then the routes, and
 * reading them back in that order.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AgencyRoutes implements Parcelable {
	public int id;
	public List routes;

	public AgencyRoutes() {}
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeTypedList(routes);
	}

	public static final Parcelable.Creator CREATOR = new AgencyRoutesCreator();
	private AgencyRoutes(Parcel source) {
		id = source.readInt();
		// The public constructor leaves routes unset, so the Parcel path must create the list
		// before filling it.
		routes = new ArrayList();
		source.readTypedList(routes, Route.CREATOR);
	}

	// Used by the parcel creator.
	AgencyRoutes(Parcel source, byte unused) {
		this(source);
	}
}
