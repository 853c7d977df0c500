package com.google.android.a.a.a;

import android.util.Log;

// runs the queued tracker tasks one after another
final class g extends Thread {
  final a a;

  g(a tracker) {
    super("TrackerThread");
    this.a = tracker;
  }

  @Override
  public final void run() {
    // Blocks until a task arrives; an interrupt is only logged and waiting resumes, so the loop
    // never exits.
    while (true)
      try {
        ((Runnable)this.a.l.take()).run();
      } catch (InterruptedException e) {
        Log.i("EZTracker", e.toString());
      }
  }
}
