/*
 * Parcelable.Creator that rebuilds AgencyRoutes objects from a Parcel and allocates AgencyRoutes
 * arrays of the requested size.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class AgencyRoutesCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) {
		return new AgencyRoutes(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new AgencyRoutes[size];
	}
}
