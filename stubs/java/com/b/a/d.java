// Stand-in for Crashlytics' entry point (obfuscated com.b.a.d), written for this project:
// starting it does nothing and nothing is ever reported.
package com.b.a;

import android.content.Context;

public final class d {
  private d() {}

  public static void a(Context context) {}
}
