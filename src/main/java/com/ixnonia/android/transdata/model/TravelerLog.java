/*
 * Holds one logged location sample: id, device id, timestamp, horizontal accuracy, speed, state
 * and position. An instance is filled either from a database Cursor, reading only the columns that
 * exist, or from a Parcel written by writeToParcel. The Parcel constructor and writeToParcel must
 * keep the same field order. Getters expose the fields, with latitude and longitude falling back
 * to 0.0 when there is no location.
 */
package com.ixnonia.android.transdata.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class TravelerLog
        implements Parcelable
{

  private static final String TAG = TravelerLog.class.getSimpleName();

  public static final Parcelable.Creator CREATOR = new TravelerLogCreator();

  protected int id;
  protected String deviceId;
  protected long timestamp;
  protected double horizontalAccuracy;
  protected double speed;
  protected String state;
  protected LatLng location;

  public TravelerLog() { }

  /**
   * The cursor must already be on a row; each column is read only if getColumnIndex finds it, so
   * absent columns leave Java defaults such as 0 and null.
   */
  public TravelerLog( Cursor cursor )
  {
    if ( cursor.getColumnIndex( "_id" ) >= 0 ) {
      id = cursor.getInt( cursor.getColumnIndex( "_id" ) );

    }

    if ( cursor.getColumnIndex( "device_id" ) >= 0 ) {
      deviceId = cursor.getString( cursor.getColumnIndex( "device_id" ) );
    }

    if ( cursor.getColumnIndex( "timestamp" ) >= 0 ) {
      timestamp = cursor.getLong( cursor.getColumnIndex( "timestamp" ) );
    }

    if ( cursor.getColumnIndex( "horizontal_accuracy" ) >= 0 ) {
      horizontalAccuracy = cursor.getDouble( cursor.getColumnIndex( "horizontal_accuracy" ) );
    }

    if ( cursor.getColumnIndex( "speed" ) >= 0 ) {
      speed = cursor.getDouble( cursor.getColumnIndex( "speed" ) );
    }

    if ( cursor.getColumnIndex( "state" ) >= 0 ) {
      state = cursor.getString( cursor.getColumnIndex( "state" ) );
    }

    // -1 marks a missing coordinate column
    double latitude = -1;
    if ( cursor.getColumnIndex( "latitude" ) >= 0 ) {
      latitude = cursor.getDouble( cursor.getColumnIndex( "latitude" ) );
    }

    double longitude = -1;
    if ( cursor.getColumnIndex( "longitude" ) >= 0 ) {
      longitude = cursor.getDouble( cursor.getColumnIndex( "longitude" ) );
    }

    // A location is built only when both coordinates differ from -1, so a row whose stored
    // latitude is exactly -1.0 also gets a null location.
    if ( ( latitude != -1 ) && ( longitude != -1 ) ) {
      location = new LatLng( latitude, longitude );
    }

  }

  /**
   * Reads in writeToParcel's order, with location third, between deviceId and timestamp.
   */
  private TravelerLog( Parcel in )
  {
    id = in.readInt();
    deviceId = in.readString();
    location = in.readParcelable( LatLng.class.getClassLoader() );
    timestamp = in.readLong();
    horizontalAccuracy = in.readDouble();
    speed = in.readDouble();
    state = in.readString();
  }

  /**
   * The unused byte only gives this constructor a separate signature, so TravelerLogCreator in
   * this package can reach the private Parcel constructor.
   */
  TravelerLog( Parcel in, byte unused )
  {
    this( in );
  }

  /**
   * With no location, both coordinate getters report 0.0.
   */
  public final double getLatitude() {
    return location != null ? location.latitude : 0.0D;
  }

  public final double getLongitude() {
    return location != null ? location.longitude : 0.0D;
  }

  public final int getId() {
    return id;
  }

  public final String getDeviceId() {
    return deviceId;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public final long getTimestamp()
  {
    return timestamp;
  }

  public final double getHorizontalAccuracy() {
    return horizontalAccuracy;
  }

  public final double getSpeed()
  {
    return speed;
  }

  public final String getState() {
    return state;
  }

  /**
   * Field order must mirror the Parcel constructor exactly, or every later field is read from the
   * wrong slot.
   */
  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    dest.writeInt( id );
    dest.writeString( deviceId );
    dest.writeParcelable( location, 0 );
    dest.writeLong( timestamp );
    dest.writeDouble( horizontalAccuracy );
    dest.writeDouble( speed );
    dest.writeString( state );
  }

}
