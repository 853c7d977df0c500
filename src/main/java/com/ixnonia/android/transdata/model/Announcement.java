package com.ixnonia.android.transdata.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  This represents an Announcement.
 *
 *		url: string representing URL if present for announcement
 *		label: string describing URL/button if present for announcement
 *		active: Whether or not we're still actively importing this announcement.
 *		id: The announcement id
 *		dismissible: This announcement can be dismissed
 *		title: The Announcement title
 *		hidden: Whether or not to display this annoucement.
 *		body: Contents of the announcement.
 *
 */

public class Announcement implements Parcelable
{

  private static final String TAG = Announcement.class.getSimpleName();

  protected int id;
  protected boolean hidden;
  protected String url;
  protected String label;
  protected boolean dismissible;
  protected String title;
  protected String body;
  protected boolean active;

  public Announcement() { }


  /**
   * The order here (id, title, body, hidden, url, label, ...) differs from the field declarations
   * but must match writeToParcel exactly.
   */
  private Announcement( Parcel in )
  {

    id = in.readInt();
    title = in.readString();
    body = in.readString();
    // Flags are written as 1 or 0 and read back as true when above 0.
    hidden = in.readInt() > 0;
    url = in.readString();
    label = in.readString();
    dismissible = in.readInt() > 0;
    active = in.readInt() > 0;

  }

  Announcement( Parcel in, byte unused )
  {
    this( in );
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
    dest.writeString( title );
    dest.writeString( body );
    dest.writeInt( hidden ? 1 : 0 );
    dest.writeString( url );
    dest.writeString( label );
    dest.writeInt( dismissible ? 1 : 0 );
    dest.writeInt( active ? 1 : 0 );

  }

  public static final Parcelable.Creator CREATOR = new AnnouncementCreator();


}
