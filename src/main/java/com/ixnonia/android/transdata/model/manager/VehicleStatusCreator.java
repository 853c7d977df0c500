/*
 * Lets Android's Parcelable machinery rebuild VehicleStatus objects from a Parcel through the
 * VehicleStatus(Parcel) constructor and allocate typed VehicleStatus arrays when asked.
 */
package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleStatusCreator implements Parcelable.Creator<VehicleStatus> {
    @Override
    public final VehicleStatus createFromParcel(Parcel parcel) {
        return new VehicleStatus(parcel);
    }

    @Override
    public final VehicleStatus[] newArray(int size) {
        return new VehicleStatus[size];
    }
}
