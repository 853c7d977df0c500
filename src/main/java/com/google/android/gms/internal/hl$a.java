package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class hl$a
        implements SafeParcelable {

    public static final dk CREATOR = new dk();
    // version code
    final int a;
    // account
    public final Account b;

    /**
     * Fixes version 1 and no account, so b is null for every instance built this way.
     */
    public hl$a() {
        this(1, null);
    }

    hl$a(int version, Account account) {
        this.a = version;
        this.b = account;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        dk.a(this, out, flags);
    }

}
