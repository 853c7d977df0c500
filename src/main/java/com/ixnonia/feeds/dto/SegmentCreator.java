/*
 * Parcelable.Creator that rebuilds Segment objects from a Parcel and allocates Segment arrays of
 * the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class SegmentCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) {
		return new Segment(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Segment[size];
	}
}
