/*
 * Rebuilds a RouteSegment from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * RouteSegment arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteSegmentCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new RouteSegment( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new RouteSegment[size];
	}
}
