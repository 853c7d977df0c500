// Stand-in for Google Play services' advertising-id service interface (obfuscated
// com.google.android.gms.internal.jz), written for this project: only named as a field type.
package com.google.android.gms.internal;

public interface jz {}
