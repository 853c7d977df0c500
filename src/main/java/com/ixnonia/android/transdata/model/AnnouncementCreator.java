/*
 * Rebuilds an Announcement from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * Announcement arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnnouncementCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Announcement( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new Announcement[size];
	}
}
