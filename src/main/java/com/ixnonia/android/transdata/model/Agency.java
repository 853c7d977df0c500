package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 *  This represents an Agency.
 *
 *		id: The Agency id
 *		order: used to order our list of agencies
 *		mobileOnly: this agency is only to be included on mobile apps
 *		hasRealtime: Whether or not we currently have realtime data for this agency
 *		active: Whether or not we're still actively importing this agency
 *		updateInterval: how many seconds apart we typically update GPS information for this agency
 *		refreshInterval: how many seconds apart clients will typically capture updates for this agency
 *		name: The Agency name
 *		longName: The Agency longName
 *		url: Agency URL
 *		timeZone: The time zone the agency operates within
 *		phone: The publicfacing phone number for the agency
 *		shortName: The Agency shortName
 *
 */

public class Agency implements Parcelable
{

  private static final String TAG = Agency.class.getSimpleName();

  protected int id;
  protected int order;
  protected boolean mobileOnly;
  protected boolean hasRealtime;
  protected boolean active;
  protected int updateInterval;
  protected int refreshInterval;
  protected String name;
  protected String longName;
  protected String url;
  protected String timeZone;
  protected String phone;
  protected String shortName;
  protected LatLng northEast;
  protected LatLng southWest;
  protected LatLng center;
  protected LatLngBounds boundingBox;

  public Agency() { }


  /**
   * Reads fields in exactly the order writeToParcel writes them. A field added or moved must
   * change both methods together, or every later value reads wrong.
   */
  private Agency( Parcel in )
  {

    id = in.readInt();
    order = in.readInt();
    // Booleans travel as ints, 1 for true and 0 for false; any value above 0 reads back as true.
    mobileOnly = in.readInt() > 0;
    hasRealtime = in.readInt() > 0;
    active = in.readInt() > 0;
    updateInterval = in.readInt();
    refreshInterval = in.readInt();
    name = in.readString();
    longName = in.readString();
    url = in.readString();
    timeZone = in.readString();
    phone = in.readString();
    shortName = in.readString();
    northEast = in.readParcelable( LatLng.class.getClassLoader() );
    southWest = in.readParcelable( LatLng.class.getClassLoader() );
    center = in.readParcelable( LatLng.class.getClassLoader() );
    boundingBox = in.readParcelable( LatLngBounds.class.getClassLoader() );

  }

  /**
   * Entry point for AgencyCreator; the byte is ignored and only gives this constructor a distinct
   * signature.
   */
  Agency( Parcel in, byte unused )
  {
    this( in );
  }

  @Override
  public int describeContents()
  {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {

    dest.writeInt( id );
    dest.writeInt( order );
    dest.writeInt( mobileOnly ? 1 : 0 );
    dest.writeInt( hasRealtime ? 1 : 0 );
    dest.writeInt( active ? 1 : 0 );
    dest.writeInt( updateInterval );
    dest.writeInt( refreshInterval );
    dest.writeString( name );
    dest.writeString( longName );
    dest.writeString( url );
    dest.writeString( timeZone );
    dest.writeString( phone );
    dest.writeString( shortName );
    // Nested LatLng values use flags 0; a null point or bounds is written as null and reads back
    // as null.
    dest.writeParcelable( northEast, 0 );
    dest.writeParcelable( southWest, 0 );
    dest.writeParcelable( center, 0 );
    dest.writeParcelable( boundingBox, 0 );

  }

  public static final Parcelable.Creator CREATOR = new AgencyCreator();


}
