/*
 * Parcelable.Creator that rebuilds Stop objects from a Parcel and allocates Stop arrays of the
 * requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class StopCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Stop(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Stop[size];
	}
}
