/*
 * Parcelable.Creator that rebuilds Arrival objects from a Parcel and allocates Arrival arrays of
 * the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class ArrivalCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Arrival(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Arrival[size];
	}
}
