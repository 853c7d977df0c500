package com.ixnonia.android.util;

/**
 * Every result is cast to String, so a non-String result throws before onStringResult runs.
 */
public abstract class StringResultCallback implements com.a.a.v {
    public String key;
    public long timestamp;

    public StringResultCallback(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public void a(Object result) {
        onStringResult((String)result);
    }

    public abstract void onStringResult(String paramString);
}
