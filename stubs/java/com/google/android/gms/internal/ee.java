// Stand-in for Google Play services' image loader (obfuscated com.google.android.gms.internal.ee),
// written for this project: only named as a field type, so it carries nothing.
package com.google.android.gms.internal;

public final class ee {}
