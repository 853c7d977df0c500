package com.google.android.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public final class a {
  /**
   * Created on the first call to a() and returned by every later call.
   */
  private static a m = null; // single shared instance

  Context h;  
  boolean c;
  boolean d;
  String a;
  int b = 60;
  int e = 100;
  boolean f;
  boolean g = true;
  
  j k;
  
  private int o = 0;
  private boolean p = true;
  Map i = new HashMap();
  
  private g q;
  private boolean n = false;
  final LinkedBlockingQueue l = new LinkedBlockingQueue();
  private Object r = new Object();
  
  h j = null;
  
  private a(){}

  public static a a() 
  {
    if(m == null ) //if there is no instance available... create new one
    {
      m = new a();
    }

    return m;
  }
  
  public final void a(Activity activity) 
  {
    // Counts started activities; c() decrements it, and zero marks the end of a session.
    o++;
    
    // True only for the first start after launch or after the count dropped to zero.
    boolean sessionStart = this.p;
    this.p = false;
    
    a(new e(this, sessionStart, activity));
  }
  
  public final void a(Context context) 
  {
    if (context == null) 
    {
      Log.e("EZTracker", "Context cannot be null");
    }
    // Settings are read once; later calls with another context change nothing.
    if (this.h == null) 
    {
      this.h = context.getApplicationContext();

      k = new k(h);
      
      a = k.a("ga_api_key");

      if (a==null)
      {
        // without an API key tracking stays disabled
        return;
      }      
      // We were able to retrieve the api key, now try and read other settings
      n = true;
      c = k.b("ga_debug");
      d = k.b("ga_dryRun");      
      e = k.a("ga_sampleRate", 100);
      // Falls back to 20 when the resource is absent, replacing the field default of 60.
      b = k.a("ga_dispatchPeriod", 20);      
      g = k.b("ga_auto_activity_tracking");      
      f = k.b("ga_anonymizeIp");
      
      // Only one worker thread is started per process.
      if (q == null) 
      {
    	  q = new g(this);
    	  q.start();
      }
    }
  }

  // queues a task for the tracker thread; dropped while tracking is disabled
  public final void a(Runnable runnable) 
  {
    if(n) 
    {
      synchronized (r) 
      {
        l.add(runnable);
      }
    }
  }
  
  public final void a(String path) 
  {
    a(new d(this, path));
  }

  public final boolean a(int index, String name, String value) 
  {
    // b() is null while tracking is disabled, and then nothing is set.
    return n && b().a(index, name, value);
  }

  final h b() {
    // Returns null while tracking is disabled. Settings are applied by a queued task, so they
    // reach the dispatcher after the call that created it.
    if ((j == null) && n) 
    {
      j = new i();
      a(new b(this));
    }
    return j;
  }

  public final void c() {
    o--;
    // When the last activity stops, p becomes true so the next start opens a new session.
    p = (o == 0);
    
    a(new f(this, p));
  }  
}
