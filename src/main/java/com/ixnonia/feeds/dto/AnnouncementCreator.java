/*
 * Parcelable.Creator that rebuilds Announcement objects from a Parcel and allocates Announcement
 * arrays of the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class AnnouncementCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new Announcement(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Announcement[size];
	}
}
