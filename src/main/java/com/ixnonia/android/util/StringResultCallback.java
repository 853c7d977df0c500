/*
 * Adapts a Volley response listener to string results: onResponse casts each response to String
 * and passes it to onStringResult. A non-String response throws ClassCastException.
 */
package com.ixnonia.android.util;

public abstract class StringResultCallback implements com.android.volley.Response.Listener {
    public String key;
    public long timestamp;

    public StringResultCallback(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public void onResponse(Object result) {
        onStringResult((String)result);
    }

    public abstract void onStringResult(String paramString);
}
