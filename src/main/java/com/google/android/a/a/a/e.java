/*
 * Queued each time an activity starts: on a session's first start it initializes the h instance
 * with the API key, dispatch period and context, and sends a start_session event only if automatic
 * activity tracking is off. With that tracking on, it reports the activity as a screen.
 */
package com.google.android.a.a.a;

import android.app.Activity;

final class e implements Runnable {
  final a c;
  final boolean a;
  final Activity b;

  e(a tracker, boolean newSession, Activity activity) {
    this.c = tracker;
    this.a = newSession;
    this.b = activity;
  }

  @Override
  public final void run() {
    if (this.a) {
      this.c.b().a(this.c.a, this.c.b, this.c.h);
      if (!this.c.g)
        this.c.b().a("mobile", "start_session", "", 0);
    }
    if (this.c.g) {
      String className = this.b.getClass().getCanonicalName();
      String screenName;
      if (this.c.i.containsKey(className))
        screenName = (String)this.c.i.get(className);
      else {
        // Screen names come from a string resource named by the class name, else the class name
        // itself, and are cached per class.
        screenName = this.c.k.a(className);
        if (screenName == null)
          screenName = className;
        this.c.i.put(className, screenName);
      }
      this.c.b().a(screenName);
    }
  }
}
