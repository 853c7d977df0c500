// Stand-in for Google Play services' blocking service connection (obfuscated
// com.google.android.gms.common.g), written for this project: keeps the last bound binder.
package com.google.android.gms.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class g implements ServiceConnection {
  volatile IBinder binder;

  @Override public void onServiceConnected(ComponentName name, IBinder service) { binder = service; }

  @Override public void onServiceDisconnected(ComponentName name) { binder = null; }
}
