/*
 * Lets Android's Parcelable machinery recreate Vehicle objects from a Parcel through the
 * Vehicle(Parcel) constructor and allocate Vehicle arrays.
 */
package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleCreator implements Parcelable.Creator<Vehicle> {

	@Override
	public final Vehicle createFromParcel(Parcel parcel) {
		return new Vehicle(parcel);
	}

	@Override
	public final Vehicle[] newArray(int size) {
		return new Vehicle[size];
	}

}
