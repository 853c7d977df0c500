// Stand-in for Google Play services' image cache (obfuscated com.google.android.gms.common.images.b),
// written for this project: only named as a field type, so it carries nothing.
package com.google.android.gms.common.images;

final class b {}
