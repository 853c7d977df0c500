// Stand-in for the old Google Analytics dispatcher interface (obfuscated com.google.android.a.a.f),
// written for this project.
package com.google.android.a.a;

public interface f {
  void a(boolean dryRun);

  void a(k callbacks);
}
