// Stand-in for Segment's utility checks (obfuscated com.c.a.b.a), written for this project.
package com.c.a.b;

import java.util.Map;

public final class a {
  private a() {}

  public static boolean a(CharSequence text) { return text == null || text.length() == 0; }

  public static boolean a(Map<?, ?> map) { return map == null || map.isEmpty(); }
}
