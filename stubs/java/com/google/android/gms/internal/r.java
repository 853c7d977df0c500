// Stand-in for a Google Play services constants holder (obfuscated com.google.android.gms.internal.r),
// written for this project.
package com.google.android.gms.internal;

public final class r {
  public static final String a = "com.google.android.gms";

  private r() {}
}
