/*
 * Rebuilds a Feedback from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * Feedback arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedbackCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in) {
		return new Feedback( in, (byte)0);
	}
	public final Object[] newArray( int size) {
		return new Feedback[size];
	}
}
