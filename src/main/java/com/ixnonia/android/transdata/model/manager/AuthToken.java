package com.ixnonia.android.transdata.model.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built from a parcel by AuthTokenCreator; it carries no fields, so its parcel is empty.
 */
public class AuthToken implements Parcelable {
    public static final Parcelable.Creator<AuthToken> CREATOR = new AuthTokenCreator();

    AuthToken(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
