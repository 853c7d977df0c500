package com.google.android.a.a.a;

// hands the settings read from the resources to a newly created dispatcher
final class b implements Runnable {
  final a a;

  b(a tracker) {
    this.a = tracker;
  }

  @Override
  public final void run() {
    this.a.j.b(this.a.c);
    this.a.j.c(this.a.d);
    this.a.j.a(this.a.e);
    this.a.j.a(this.a.f);
  }
}
