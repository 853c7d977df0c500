// Stand-in for Segment's Analytics.Builder (obfuscated com.c.a.p), written for this project:
// builds the in-memory client; nothing is ever sent.
package com.c.a;

import android.content.Context;

public final class p {
  public boolean b; // track application lifecycle events (kept, unused)
  public boolean c; // record screen views (kept, unused)

  public p(Context context, String writeKey) {
    if (context == null) throw new IllegalArgumentException("Context must not be null.");
    if (com.c.a.b.a.a(writeKey)) throw new IllegalArgumentException("writeKey must not be null or empty.");
  }

  public a_2 a() { return new a_2(); }
}
