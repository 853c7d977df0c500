/*
 * Rebuilds an Agency from a Parcel by calling its (Parcel, byte) constructor, and allocates Agency
 * arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AgencyCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Agency( in, (byte)0);
	}

	public final Object[] newArray( int size) {
		return new Agency[size];
	}
}
