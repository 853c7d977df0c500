/*
 * Lets Android's Parcelable machinery recreate Route objects from a Parcel through the
 * Route(Parcel) constructor and allocate Route arrays.
 */
package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class RouteCreator implements Parcelable.Creator<Route> {

    @Override
    public final Route createFromParcel(Parcel parcel) {
        return new Route(parcel);
    }

    @Override
    public final Route[] newArray(int size) {
        return new Route[size];
    }
}
