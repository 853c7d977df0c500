/*
 * Releases a bound service connection when the object is garbage-collected: under its own lock it
 * unbinds the connection in field a if the bound flag is set, then clears the connection, the jz
 * reference and the flag.
 */
package com.google.android.gms.a.a;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.g;
import com.google.android.gms.internal.jz;

public class a
{
  g a;
  jz b;
  boolean c;
  private Context d;

  @Override
  protected void finalize()
    throws Throwable
  {
    // Throws on the main thread before any cleanup runs.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
    }
    synchronized (this) {
      if (this.d != null && this.a != null) {
        try {
          // An IllegalArgumentException from unbindService is only logged, and the fields are
          // still cleared.
          if (this.c) {
            this.d.unbindService(this.a);
          }
        }
        catch (IllegalArgumentException e)
        {
          Log.i("AdvertisingIdClient", "AdvertisingIdClient unbindService failed.", e);
        }
        this.c = false;
        this.b = null;
        this.a = null;
      }
    }
    super.finalize();
  }
}
