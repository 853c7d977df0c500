package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built from a parcel by ETagCreator; it carries no fields, so its parcel is empty.
 */
public class ETag implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new ETagCreator();

  ETag( Parcel in, byte unused )
  {
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel( Parcel dest, int flags )
  {
  }
}
