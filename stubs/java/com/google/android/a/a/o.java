// Stand-in for the old Google Analytics hit store interface (obfuscated com.google.android.a.a.o),
// written for this project.
package com.google.android.a.a;

public interface o {
  void a(boolean anonymizeIp);

  void a(int sampleRate);

  /** Starts a new visit. */
  void c();
}
