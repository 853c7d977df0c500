/*
 * Rebuilds an ETag from a Parcel by calling its (Parcel, byte) constructor, and allocates ETag
 * arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ETagCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new ETag( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new ETag[size];
	}
}
