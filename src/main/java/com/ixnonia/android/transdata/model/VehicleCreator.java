/*
 * Rebuilds a Vehicle from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * Vehicle arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Vehicle( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new Vehicle[size];
	}
}
