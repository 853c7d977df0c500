/*
 * Parcelable.Creator that rebuilds Route objects from a Parcel and allocates Route arrays of the
 * requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Route(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Route[size];
	}
}
