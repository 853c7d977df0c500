/*
 * Rebuilds a Favorite from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * Favorite arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteCreator implements Parcelable.Creator {

	public final Object createFromParcel( Parcel in) {
		return new Favorite( in, (byte)0);
	}

	public final Object[] newArray( int size) {
		return new Favorite[size];
	}

}
