/*
 * Queued by a.c(): sends an end_session event only when the count of started activities reached
 * zero.
 */
package com.google.android.a.a.a;

final class f implements Runnable {
  final a b;
  final boolean a;

  f(a tracker, boolean sessionEnded) {
    this.b = tracker;
    this.a = sessionEnded;
  }

  @Override
  public final void run() {
    if (this.a)
      this.b.b().a("mobile", "end_session", "", 0);
  }
}
