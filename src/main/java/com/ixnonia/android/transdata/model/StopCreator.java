/*
 * Rebuilds a Stop from a Parcel by calling its (Parcel, byte) constructor, and allocates Stop
 * arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StopCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Stop( in , (byte)0);
	}
	public final Object[] newArray( int size) {
		return new Stop[size];
	}
}
