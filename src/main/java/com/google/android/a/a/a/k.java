/*
 * Reads tracker settings from the application's resources by name, resolving identifiers within
 * the app's own package; a missing resource yields null, false or the given default.
 */
package com.google.android.a.a.a;

import android.content.Context;
import android.util.Log;

public final class k
  implements j
{
  private final Context a;

  public k(Context context)
  {
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    this.a = context;
  }

  private int a(String name, String type) {
    return this.a == null ? 0 : this.a.getResources().getIdentifier(name, type, this.a.getPackageName());
  }

  @Override
  public final int a(String name, int value) {
    int i = a(name, "integer");
    // Identifier 0 means no such integer resource; a value that fails to parse is logged and the
    // default returned.
    if (i != 0)
      try {
        value = Integer.parseInt(this.a.getString(i));
      }
      catch (NumberFormatException e) {
        Log.w("EZTracker", "NumberFormatException parsing " + this.a.getString(i));
      }
    return value;
  }

  @Override
  public final String a(String name)
  {
    int i = a(name, "string");
    return i == 0 ? null : this.a.getString(i);
  }

  @Override
  public final boolean b(String name) {
    int i = a(name, "bool");
    // Only text equal to true ignoring case counts; e.g. TRUE gives true, yes gives false.
    return i == 0 ? false : "true".equalsIgnoreCase(this.a.getString(i));
  }
}
