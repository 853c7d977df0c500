/*
 * Rebuilds ParcelableGeoPoint instances from a Parcel through its package-private constructor and
 * creates typed arrays for them.
 */
package com.ixnonia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableGeoPointCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel source) {
    return new ParcelableGeoPoint(source, (byte) 0);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ParcelableGeoPoint[i];
  }
}
