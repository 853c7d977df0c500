/*
 * Resource lookups by name: a string, a true/false flag, or an integer with fallback.
 */
package com.google.android.a.a.a;

abstract interface j
{
  public abstract String a(String name);

  public abstract boolean b(String name);

  public abstract int a(String name, int defaultValue);
}
