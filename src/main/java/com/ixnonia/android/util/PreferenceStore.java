package com.ixnonia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides a centralized TLC preference store and type-safe accessors to the store.
 */
public class PreferenceStore {

    /** Debug tag for the application **/
    public static final String TAG = PreferenceStore.class.getSimpleName();
    
    /**
     * Returns an integer from the preferences associated with the key, or 0 if it doesn't exist.
     * @param key Name of the shared preference
     * @param context Context of the application to pull the shared preference from
     * @return Value of the preference
     */
    public static int getIntPreference(Context context, String key) {
        // A missing key returns 0. The -1 default below is never used, because contains() was
        // checked first.
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            // A value of another type stored under the key throws ClassCastException.
            return preferences.getInt(key, -1);
        }
        
        return 0;
    }
    
    /**
     * Returns a boolean tlc-specific preference, or current_value if the preference doesn't exist.
     * @param key Name of the shared preferences
     * @param context Context of the application to pull the shared preference from
     * @return Value of the preference
     */
    public static Boolean getBooleanPreference(Context context, String key, boolean current_value) {
        // Returns current_value when the key is absent.
        Boolean value = current_value;
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            value = preferences.getBoolean(key, current_value);
        }
        
        return value;
    }
    
    /**
     * Returns a long tlc-specific preference, or negative if preference doesn't exist.
     * @param key Name of the shared preferences
     * @param context Context of the application to pull the share preference from
     * @return Value of the preference
     */
    public static long getLongPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            // A missing key gives -1, so a stored -1 looks the same as an absent key.
            return preferences.getLong(key, -1);
        } 
        
        return -1;
    }
    
    /**
     * Returns a float tlc-specific preference, or negative if preference doesn't exist.
     * @param key Name of the shared preferences
     * @param context Context of the application to pull the shared preference from
     * @return Value of the preference
     */
    public static float getFloatPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            // A missing key gives -1, so a stored -1 looks the same as an absent key.
            return preferences.getFloat(key, -1);
        } 
            
        return -1;
    }
    
    /**
     * Each setter queues an AsyncTask and returns before the value is stored. A read made right
     * after may still see the old value.
     */
    public static void setIntPreference(Context context, String key, int value) {
        /* executes the code as an asynchronous task since it doesn't block the UI thread */
        new SetIntPreferenceTask(context, key, value).execute();
    }
    
    public static void setLongPreference(Context context, String key, long value) {
        /* executes the code as an asynchronous task since it doesn't block the UI thread */
        new SetLongPreferenceTask(context, key, value).execute();
    }
    
    public static void setFloatPreference(Context context, String key, float value) {
        /* executes the code as an asynchronous task since it doesn't block the UI thread */
        new SetFloatPreferenceTask(context, key, value).execute();
    }
    
    public static void setBooleanPreference(Context context, String key, boolean value) {
        /* executes the code as an asynchronous task since it doesn't block the UI thread */
        new SetBooleanPreferenceTask(context, key, value).execute();
    }
    
    /**
     * Returns a boolean tlc-specific preference, or false if the preference doesn't exist.
     * @param key Name of the shared preferences
     * @param context Context of the application to pull the shared preference from
     * @return Value of the preference
     */
    public static Boolean getBooleanOrFalse(Context context, String key) {
        // Returns false when the key is absent.
        Boolean value = false;
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            value = preferences.getBoolean(key, value);
        }
        
        return value;
    }
    
    /**
     * Returns a long tlc-specific preference, or 0 if the preference doesn't exist.
     * @param key Name of the shared preferences
     * @param context Context of the application to pull the shared preference from
     * @return Value of the preference
     */
    public static long getLongOrZero(Context context, String key) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context);
        
        if(preferences != null && preferences.contains(key)) {
            // An absent key returns 0 here, unlike getLongPreference, which returns -1.
            return preferences.getLong(key, -1);
        }
        
        return 0;
    }

    /**
     * Returns the shared preferences of the entire application
     * @param context
     * @return SharedPreferences of the entire application
     */
    protected static SharedPreferences getPreferences(Context context) {
        // Every getter and Set*PreferenceTask shares this "tlc_preferences" file, which is
        // separate from IxnoniaCache's "ixnonia-cache". MODE_MULTI_PROCESS reloads the file when
        // it is fetched, so writes from other processes are seen.
        return context.getSharedPreferences("tlc_preferences", Context.MODE_MULTI_PROCESS);
    }
    
}
