package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built from a parcel by RouteCreator; it carries no fields, so its parcel is empty.
 */
public class Route implements Parcelable {
    public static final Parcelable.Creator<Route> CREATOR = new RouteCreator();

    Route(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
