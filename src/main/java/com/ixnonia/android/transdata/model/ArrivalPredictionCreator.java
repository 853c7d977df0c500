/*
 * Rebuilds an ArrivalPrediction from a Parcel by calling its (Parcel, byte) constructor, and
 * allocates ArrivalPrediction arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArrivalPredictionCreator implements Parcelable.Creator {

	public final Object createFromParcel( Parcel in) {
		return new ArrivalPrediction( in, (byte)0);
	}

	public final Object[] newArray( int size) {
		return new ArrivalPrediction[size];
	}

}
