/*
 * Parcelable.Creator that rebuilds Vehicle objects from a Parcel and allocates Vehicle arrays of
 * the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Vehicle(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Vehicle[size];
	}
}
