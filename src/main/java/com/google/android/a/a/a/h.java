/*
 * Tracker operations driven by the a singleton: b() creates an i instance, b.run pushes the debug,
 * dry-run, sample-rate and anonymize settings, and e.run passes account id, dispatch period and
 * context.
 */
package com.google.android.a.a.a;

import android.content.Context;

public abstract interface h
{
  public abstract void a(boolean anonymizeIp);

  public abstract void c(boolean dryRun);

  public abstract boolean a(int index, String name, String value);

  public abstract void b(boolean debug);

  public abstract void a(int sampleRate);

  public abstract void a(String category, String action, String label, int value);

  public abstract void a(String pagePath);

  public abstract void a(String accountId, int dispatchPeriod, Context context);
}
