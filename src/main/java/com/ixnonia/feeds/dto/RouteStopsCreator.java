/*
 * Parcelable.Creator that rebuilds RouteStops objects from a Parcel and allocates RouteStops
 * arrays of the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteStopsCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) {
		return new RouteStops(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new RouteStops[size];
	}
}
