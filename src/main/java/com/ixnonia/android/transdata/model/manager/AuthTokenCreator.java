/*
 * Lets Android's Parcelable machinery rebuild AuthToken objects from a Parcel through the
 * AuthToken(Parcel) constructor and allocate typed AuthToken arrays.
 */
package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthTokenCreator implements Parcelable.Creator<AuthToken> {
    @Override
    public final AuthToken createFromParcel(Parcel parcel) {
        return new AuthToken(parcel);
    }

    @Override
    public final AuthToken[] newArray(int size) {
        return new AuthToken[size];
    }
}
