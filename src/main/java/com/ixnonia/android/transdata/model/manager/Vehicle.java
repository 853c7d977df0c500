package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built from a parcel by VehicleCreator; it carries no fields, so its parcel is empty.
 */
public class Vehicle implements Parcelable {
    public static final Parcelable.Creator<Vehicle> CREATOR = new VehicleCreator();

    Vehicle(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
