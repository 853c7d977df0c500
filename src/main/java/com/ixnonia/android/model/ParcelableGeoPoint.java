/*
 * Wraps a GeoPoint so it can be passed in a Parcel, storing latitude and longitude as microdegree
 * ints.
 */
package com.ixnonia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.maps.GeoPoint;

public class ParcelableGeoPoint implements Parcelable {
  public GeoPoint point;

  public ParcelableGeoPoint(GeoPoint point) {
    this.point = point;
  }

  private ParcelableGeoPoint(Parcel parcel) {
    // Read order must match writeToParcel: latitude first, then longitude.
    int lat = parcel.readInt();
    int lon = parcel.readInt();
    point = new GeoPoint(lat, lon);
  }

  // Lets ParcelableGeoPointCreator reach the private constructor.
  ParcelableGeoPoint(Parcel parcel, byte unused) {
    // The byte argument is ignored; it only gives this constructor a distinct signature.
    this(parcel);
  }

  public static final Parcelable.Creator CREATOR = new ParcelableGeoPointCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(point.getLatitudeE6());
    dest.writeInt(point.getLongitudeE6());
  }
}
