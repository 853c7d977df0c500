/*
 * Rebuilds a Route from a Parcel by calling its (Parcel, byte) constructor, and allocates Route
 * arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Route( in, (byte)0);
	}


  public final Object[] newArray( int size) {
		return new Route[size];
	}

}
