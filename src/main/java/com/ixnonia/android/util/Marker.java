package com.ixnonia.android.util;

/**
 * Declares no methods; implementing it adds nothing but the type.
 */
public interface Marker {
}
