/*
 * Wraps a Context in a public, reassignable field.
 */
package com.ixnonia.android.analytics;

import android.content.Context;

public final class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
