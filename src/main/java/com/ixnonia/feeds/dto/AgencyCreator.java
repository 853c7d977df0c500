/*
 * Parcelable.Creator that rebuilds Agency objects from a Parcel and allocates Agency arrays of the
 * requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class AgencyCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Agency(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Agency[size];
	}
}
