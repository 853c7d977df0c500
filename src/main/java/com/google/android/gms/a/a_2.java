/*
 * Republishes the string r.a as the public static field a.
 */
package com.google.android.gms.a;

import com.google.android.gms.internal.r;

public final class a_2
{
  public static final String a = r.a;
}
