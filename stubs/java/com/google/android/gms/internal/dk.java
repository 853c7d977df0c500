// Stand-in for the Parcel creator/writer of hl.a (obfuscated com.google.android.gms.internal.dk),
// written for this project: writes the version code, then the account.
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

public class dk implements Parcelable.Creator<hl.a> {
  static void a(hl.a value, Parcel out, int flags) {
    out.writeInt(value.a);
    out.writeParcelable(value.b, flags);
  }

  @Override public hl.a createFromParcel(Parcel in) {
    return new hl.a(in.readInt(), in.readParcelable(Account.class.getClassLoader()));
  }

  @Override public hl.a[] newArray(int size) { return new hl.a[size]; }
}
