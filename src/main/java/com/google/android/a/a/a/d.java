/*
 * Queued by a.a(String): when run, records a page view for the stored path.
 */
package com.google.android.a.a.a;

final class d implements Runnable 
{
  final a b;
  final String a;

  d(a tracker, String pageName) 
  {
    this.b = tracker;
    this.a = pageName;
  }

  @Override
  public final void run()
  {
    b.b().a(a);
  }
}
