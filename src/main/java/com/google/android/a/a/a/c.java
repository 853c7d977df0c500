/*
 * Holds one event's category, action, label and value and, when run, passes them to the tracker's
 * lazily created h instance.
 */
package com.google.android.a.a.a;

public final class c implements Runnable 
{
  final String a;
  final String b;
  final String c;
  final int d;
  final a e;

  public c(a tracker, String category, String action, String label, int value) 
  {
    this.e = tracker;
    this.a = category;
    this.b = action;
    this.c = label;
    this.d = value;
  }

  @Override
  public final void run() 
  {
    e.b().a(a, b, c, d);
  }
}
