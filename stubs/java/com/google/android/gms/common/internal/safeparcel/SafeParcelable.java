// Stand-in for Google Play services' SafeParcelable
// (com.google.android.gms.common.internal.safeparcel.SafeParcelable), written for this project.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {}
