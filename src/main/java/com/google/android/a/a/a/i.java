/*
 * Adapts h onto the shared com.google.android.a.a.i instance fetched at construction. Setters
 * record each value on that instance and forward it to the store in field k or dispatcher in field
 * l when those already exist, so values set earlier still reach a store or dispatcher created
 * later. The three-argument a builds or reuses both, wires them in and calls b() or c() as the
 * period changes; page views and events use the instance's five-argument a with the saved account
 * id.
 */
package com.google.android.a.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.google.android.a.a.a_2;
import com.google.android.a.a.o;
import com.google.android.a.a.r;
import com.google.android.a.a.v;

public final class i
  implements h
{
  private com.google.android.a.a.i a = com.google.android.a.a.i.a();

  @Override
  public final void a(int sampleRate) {
    com.google.android.a.a.i tracker = this.a;
    // Accepts 0 to 100 inclusive; e.g. 101 or -1 only logs a warning and leaves the rate
    // unchanged.
    if (sampleRate >= 0 && sampleRate <= 100) {
      tracker.d = sampleRate;
      if (tracker.k != null) {
        tracker.k.a(tracker.d);
      }
    } else {
      Log.w("GoogleAnalyticsTracker", "Invalid sample rate: " + sampleRate + " (should be between 0 and 100");
    }
  }

  @Override
  public final void a(String pagePath)
  {
    com.google.android.a.a.i tracker = this.a;
    // A page view is sent as an event whose category is a fixed marker string, with the path as
    // action, no label and value -1.
    tracker.a(tracker.e, "__##GOOGLEPAGEVIEW##__", pagePath, null, -1);
  }

  @Override
  public final void a(String accountId, int dispatchPeriod, Context context) {
    com.google.android.a.a.i tracker = this.a;
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    o store;
    // A new store receives the anonymize and sample-rate values set earlier; an existing one is
    // reused unchanged.
    if (tracker.k == null) {
      store = new v(context);
      store.a(tracker.c);
      store.a(tracker.d);
    } else {
      store = tracker.k;
    }
    com.google.android.a.a.f dispatcher;
    // Likewise a new dispatcher is built from fields h and i and given the saved dry-run flag.
    if (tracker.l == null) {
      dispatcher = new r(tracker.h, tracker.i);
      dispatcher.a(tracker.b_3);
    } else {
      dispatcher = tracker.l;
    }
    com.google.android.a.a.k callbacks = new com.google.android.a.a.k(tracker);
    tracker.e = accountId;
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }
    tracker.f = context.getApplicationContext();
    tracker.k = store;
    tracker.o = new a_2();
    tracker.k.c();
    tracker.l = dispatcher;
    tracker.l.a(callbacks);
    tracker.n = false;
    if (tracker.g == null) {
      tracker.g = (ConnectivityManager) tracker.f.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    // The first call creates a Handler on the context's main looper; later calls run c() instead.
    if (tracker.p == null) {
      tracker.p = new Handler(context.getMainLooper());
    } else {
      tracker.c();
    }
    // The new period is stored first; a previous period of 0 or less runs only b(), a positive one
    // runs c() then b(), e.g. 20 to 60.
    int previousPeriod = tracker.j;
    tracker.j = dispatchPeriod;
    if (previousPeriod <= 0) {
      tracker.b();
    } else if (previousPeriod > 0) {
      tracker.c();
      tracker.b();
    }
  }

  @Override
  public final void a(String category, String action, String label, int value)
  {
    com.google.android.a.a.i tracker = this.a;
    // A null category or action is rejected; a null label passes through.
    if (category == null) {
      throw new IllegalArgumentException("category cannot be null");
    }
    if (action == null) {
      throw new IllegalArgumentException("action cannot be null");
    }
    tracker.a(tracker.e, category, action, label, value);
  }

  @Override
  public final void a(boolean anonymizeIp) {
    com.google.android.a.a.i tracker = this.a;
    tracker.c = anonymizeIp;
    if (tracker.k != null) {
      tracker.k.a(tracker.c);
    }
  }

  @Override
  public final boolean a(int index, String name, String value) {
    return this.a.a(index, name, value);
  }

  @Override
  public final void b(boolean debug) {
    // Only recorded on the instance; nothing here forwards it further.
    this.a.a = debug;
  }

  @Override
  public final void c(boolean dryRun) {
    com.google.android.a.a.i tracker = this.a;
    // Stored even without a dispatcher so that one created later receives it.
    tracker.b_3 = dryRun;
    if (tracker.l != null) {
      tracker.l.a(dryRun);
    }
  }
}
