package com.ixnonia.android.util;

/**
 * Marks an activity that binds to the traveler service through TravelerServiceHelper; it declares
 * no methods.
 */
public interface TravelerServiceConnectionListener {
}
