// Stand-in for the old Google Analytics dispatcher callbacks (obfuscated com.google.android.a.a.k),
// written for this project: only holds the tracker it reports to.
package com.google.android.a.a;

public final class k {
  final i a;

  public k(i tracker) { this.a = tracker; }
}
