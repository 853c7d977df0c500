// Stand-in for Google Play services' result marker interface (obfuscated
// com.google.android.gms.common.api.n), written for this project.
package com.google.android.gms.common.api;

public interface n {}
