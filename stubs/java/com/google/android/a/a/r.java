// Stand-in for the old Google Analytics network dispatcher (obfuscated com.google.android.a.a.r),
// written for this project: remembers its settings and never opens a connection.
package com.google.android.a.a;

public final class r implements f {
  private final String userAgent;
  private final String host;
  private boolean dryRun;
  private k callbacks;

  public r(String userAgent, String host) {
    this.userAgent = userAgent;
    this.host = host;
  }

  @Override public void a(boolean dryRun) { this.dryRun = dryRun; }

  @Override public void a(k callbacks) { this.callbacks = callbacks; }
}
