// Stand-in for the Parcel creator/writer of hl.b (obfuscated com.google.android.gms.internal.dl),
// written for this project: writes the version code, the status, then the result list.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class dl implements Parcelable.Creator<hl.b> {
  static void a(hl.b value, Parcel out, int flags) {
    out.writeInt(value.c);
    out.writeParcelable(value.a, flags);
    out.writeList(value.b);
  }

  @Override public hl.b createFromParcel(Parcel in) {
    int version = in.readInt();
    Status status = in.readParcelable(Status.class.getClassLoader());
    List<Object> results = new ArrayList<>();
    in.readList(results, hl.b.class.getClassLoader());
    return new hl.b(version, status, results);
  }

  @Override public hl.b[] newArray(int size) { return new hl.b[size]; }
}
