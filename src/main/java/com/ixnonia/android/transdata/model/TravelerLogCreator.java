/*
 * Rebuilds a TravelerLog from a Parcel by calling its (Parcel, byte) constructor, and allocates
 * TravelerLog arrays of a requested size.
 */
package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TravelerLogCreator implements Parcelable.Creator {

  public final Object createFromParcel( Parcel in) {
    return new TravelerLog( in, (byte)0);
  }

  public final Object[] newArray( int size) {
    return new TravelerLog[size];
  }
}
