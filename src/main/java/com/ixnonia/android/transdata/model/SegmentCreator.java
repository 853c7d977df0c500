/*
 * Rebuilds a Segment from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * Segment arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SegmentCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Segment( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new Segment[size];
	}
}
