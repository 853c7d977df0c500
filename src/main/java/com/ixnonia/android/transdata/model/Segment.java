package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Segments represent a stretch of road or pathway.
 *
 * id: The segment id
 * points: A list of LatLng points describing the segment.
 * 		description: An optional description that describes this segment
 *
 */

public class Segment implements Parcelable
{

  public static final Parcelable.Creator CREATOR = new SegmentCreator();
  protected int id;
  protected String name;
  protected String description;
  /**
   * Raw list of LatLng values; writeToParcel casts each element to LatLng, so any other type fails
   * there.
   */
  protected List points;

  public Segment()
  {
    initList();
  }

  private Segment( Parcel in )
  {

    initList();
    readFromParcel( in );

  }

  Segment( Parcel in, byte unused )
  {
    this( in );
  }

  private void initList()
  {
    points = new ArrayList();
  }

  /**
   * Reads id, name and description, then the point array; a null array leaves points empty.
   */
  private void readFromParcel( Parcel in )
  {

    id = in.readInt();
    name = in.readString();
    description = in.readString();
    Parcelable[] parcelablePoints = in.readParcelableArray( LatLng.class.getClassLoader() );

    if ( ( parcelablePoints != null ) ) {

      int numPoints = parcelablePoints.length;
      for ( int aPos = 0; aPos < numPoints; aPos++ ) {

        // Appends at the end, keeping the parcel's point order.
        points.add( points.size(), parcelablePoints[ aPos ] );

      }

    }

  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {

    dest.writeInt( id );
    dest.writeString( name );
    dest.writeString( description );

    int pointsSize = points.size();
    LatLng[] parcelablePoints = null;

    if ( pointsSize > 0 ) {

      parcelablePoints = new LatLng[pointsSize];

      for ( int c = 0; c < pointsSize; c++ ) {

        LatLng aParcelable = (LatLng)points.get( c );
        parcelablePoints[ c ] = aParcelable;

      }

    }

    // Written even when empty, as a null array, because readFromParcel always reads one.
    dest.writeParcelableArray( parcelablePoints, 0 );

  }


}
