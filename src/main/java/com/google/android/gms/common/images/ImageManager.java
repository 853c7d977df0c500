/*
 * Keeps class-wide state shared by every instance, a lock object and a set, alongside per-instance
 * context, handler, executor and three raw maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ee;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    static final Object lock;
    static HashSet pendingUris;

    static {
        // Runs once at class load, so every instance sees the same lock and set.
        lock = new Object();
        ImageManager.pendingUris = new HashSet();
    }

    Context context;
    Handler handler;
    ExecutorService executor;
    Map callbacksByKey;
    Map loadingKeys;
    Map drawablesByKey;

    ee imageLoader;
    b imageCache;
}
