// Stand-in for the old Google Analytics persistent hit store (obfuscated com.google.android.a.a.v),
// written for this project: keeps its settings in memory, stores no hits, writes no database.
package com.google.android.a.a;

import android.content.Context;

public final class v implements o {
  private final Context context;
  private boolean anonymizeIp;
  private int sampleRate = 100;
  private int visits;

  public v(Context context) { this.context = context; }

  @Override public void a(boolean anonymizeIp) { this.anonymizeIp = anonymizeIp; }

  @Override public void a(int sampleRate) { this.sampleRate = sampleRate; }

  @Override public void c() { visits++; }
}
