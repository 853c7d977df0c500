// Stand-in for the old Google Analytics tracker singleton (obfuscated com.google.android.a.a.i),
// written for this project: keeps settings in fields and sends nothing.
package com.google.android.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

public final class i {
  private static i instance;

  public boolean a;            // debug
  public boolean b_3;          // dry run
  public boolean c;            // anonymize IP
  public int d = 100;          // sample rate
  public String e;             // account id
  public Context f;            // application context
  public ConnectivityManager g;
  public String h = "GoogleAnalytics/1.0 (stand-in)"; // user agent handed to the dispatcher
  public String i = "localhost";                      // host handed to the dispatcher (never contacted)
  public int j;                // dispatch period in seconds
  public o k;                  // hit store
  public f l;                  // dispatcher
  public boolean n;            // dispatcher busy
  public a_2 o;
  public Handler p;

  private boolean dispatching;
  private final String[][] customVars = new String[6][];

  private i() {}

  public static synchronized i a() {
    if (instance == null) instance = new i();
    return instance;
  }

  /** Records nothing and sends nothing. */
  public void a(String account, String category, String action, String label, int value) {}

  /** Custom variable slots 1..5; returns false for a bad slot or a null name/value. */
  public boolean a(int index, String name, String value) {
    if (index < 1 || index > 5 || name == null || value == null) return false;
    customVars[index] = new String[] {name, value};
    return true;
  }

  /** Starts periodic dispatch (only a flag; nothing is sent). */
  public void b() { dispatching = j > 0; }

  /** Stops periodic dispatch. */
  public void c() { dispatching = false; }
}
