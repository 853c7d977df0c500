/*
 * Static wrapper that reports page paths and three custom variables through the shared instance
 * returned by com.google.android.a.a.a.a.a(). initialize should run first with a context.
 * trackPage and trackEvent then build a path of the form /mobile/<path> with a query string that
 * adds the current agency ids. trackEventWithAgencies does the same but takes the ids from the
 * caller.
 */
package com.ixnonia.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixnonia.android.model.TransitData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that report page views and custom variables to Google Analytics.
 */
public class AnalyticsTracker {

    public static void trackActivityStop() {
        com.google.android.a.a.a.a.a().c();
    }

    public static void trackActivity(Activity activity) {
        com.google.android.a.a.a.a.a().a(activity);
    }

    public static void initialize(Context context) {
        com.google.android.a.a.a.a tracker = com.google.android.a.a.a.a.a();
        tracker.a(context);

        // Slots 1 to 3 carry the OS release, the device model and the app's version name.
        tracker.a(1, "OSVersion", Build.VERSION.RELEASE);
        tracker.a(2, "Phone", Build.MODEL);
        tracker.a(3, "AppVersion", getAppVersion(context));
    }

    public static void trackPage(String path) {
        trackEvent(path, null);
    }

    public static void trackEvent(String path, Map<String,String> query) {
        // If a map was not provided, then create one
        if (query == null) {
            query = new HashMap<String,String>();
        } else {
            query = new HashMap<String,String>(query);
        }

        StringBuilder builder = new StringBuilder("/mobile/");
        builder.append(path);

        // The list must not be null, since isEmpty is called on it directly.
        List<String> ids = TransitData.getInstance().getAgencyIds();

        // Only attach agencies when there are any
        if (!ids.isEmpty()) {
            query.put("agencies", TextUtils.join(",", ids));
        }

        if (!query.isEmpty()) {
            builder.append(buildQuery(query));
        }

        path = builder.toString();
        Log.v("IxnoNia.Analytics", path);
        com.google.android.a.a.a.a.a().a(path);
    }

    /**
     * Same as trackEvent, except that the caller supplies the ids, and a null or empty list simply
     * omits the agencies parameter.
     */
    public static void trackEventWithAgencies(String path, Map<String,String> query, List<String> ids) {
        // If a map was not provided, then create one
        if (query == null) {
            query = new HashMap<String,String>();
        } else {
            query = new HashMap<String,String>(query);
        }

        StringBuilder builder = new StringBuilder("/mobile/");
        builder.append(path);

        // Only attach agencies when there are any
        if (ids != null && !ids.isEmpty()) {
            query.put("agencies", TextUtils.join(",", ids));
        }

        if (!query.isEmpty()) {
            builder.append(buildQuery(query));
        }

        path = builder.toString();
        Log.v("IxnoNia.Analytics", path);
        com.google.android.a.a.a.a.a().a(path);
    }

    // Returns the app's version name, or "Unknown" if it can't be read.
    private static String getAppVersion(Context context){
        String version = "Unknown";
        // success guards the versionName read, because info stays null when the lookup throws
        // NameNotFoundException.
        boolean success = false;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;


        try {
            assert manager != null;
            info = manager.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            success = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(success){
            version = info.versionName;
        }

        return version;
    }

    // Builds a query string from the given options.
    private static String buildQuery(Map<String,String> options) {
        // Joins the entries as ?k1=v1&k2=v2, appending keys and values verbatim. HashMap iteration
        // order is unspecified, so the parameter order can differ between maps.
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        
        for(Map.Entry<String, String> entry : options.entrySet()) {
            if (first) {
                builder.append('?');
                first = false;
            } else {
                builder.append('&');
            }
            
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        
        return builder.toString();
    }
}
