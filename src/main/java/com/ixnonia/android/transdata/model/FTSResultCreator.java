/*
 * Rebuilds an FTSResult from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * FTSResult arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FTSResultCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new FTSResult( in, (byte)0);
	}

	public final Object[] newArray( int size) {
		return new FTSResult[size];
	}

}
