// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model.LatLngBounds), written
// for this project: a parcelable south-west/north-east corner pair.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Takes any two corners, while Maps' LatLngBounds throws IllegalArgumentException when the
 * north-east latitude is below the south-west latitude.
 */
public final class LatLngBounds implements Parcelable {
  public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
    @Override public LatLngBounds createFromParcel(Parcel in) {
      LatLng sw = in.readParcelable(LatLng.class.getClassLoader());
      return new LatLngBounds(sw, in.readParcelable(LatLng.class.getClassLoader()));
    }

    @Override public LatLngBounds[] newArray(int size) { return new LatLngBounds[size]; }
  };

  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(southwest, flags);
    out.writeParcelable(northeast, flags);
  }
}
