// Stand-in for a small old Google Analytics helper object (obfuscated com.google.android.a.a.a_2),
// written for this project: carries no state.
package com.google.android.a.a;

public final class a_2 {
  public a_2() {}
}
