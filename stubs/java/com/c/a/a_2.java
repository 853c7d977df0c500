// Stand-in for Segment's Analytics client (obfuscated com.c.a.a_2), written for this project:
// keeps traits, identify and group calls in memory and sends nothing.
package com.c.a;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
  private static a_2 singleton;

  /** Holds one Traits value; a() never returns null. */
  public static final class Slot {
    private volatile bo value = new bo();

    public bo a() { return value; }

    public void a(bo traits) { value = traits; }
  }

  public volatile boolean z;               // shut down
  public final Slot i = new Slot();        // traits cache
  public final Slot j = new Slot();        // analytics context traits
  public final ExecutorService u = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "SegmentStandIn");
    t.setDaemon(true);
    return t;
  });
  /** Traits of the last identify call run by l. */
  public volatile bo identified;
  /** Group id to group traits, filled by m. */
  public final Map<String, bo> groups = new ConcurrentHashMap<>();

  a_2() {}

  public static synchronized void a(a_2 client) {
    if (client == null) throw new IllegalArgumentException("Analytics must not be null.");
    singleton = client;
  }

  public static synchronized a_2 a(Context context) {
    if (singleton == null) singleton = new a_2();
    return singleton;
  }
}
