package com.ixnonia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Provides access to the IxnoNia cache, which is kept in shared preferences.
 */
public final class IxnoniaCache {

    /** Object containing the saved preferences **/
    public SharedPreferences preferences;

    /** Editor to edit the preferences object **/
    private SharedPreferences.Editor editor;

    /**
     * Default constructor, to initialize the preferences and editor objects
     * @param context
     */
    public IxnoniaCache(Context context) {
        /* retrieve the private ixnonia cache from shared preferences */
        preferences = context.getSharedPreferences("ixnonia-cache", Context.MODE_PRIVATE);
        
        /* initialize the editor to edit the preferences */
        editor = preferences.edit();
    }

    /**
     * Convenience method for setting a value in the cache.
     *
     * @param key String
     * @param value String
     */
    public final void putString(String key, String value) {
        // commit() writes to disk synchronously on the calling thread before returning.
        editor.putString(key, value);
        
        /** Saves the changes to the file **/
        editor.commit();
    }
    
    /**
     * Convenience method for retrieving a value from the cache.
     *
     * @param key String
     *
     * @return String containing what we are looking for
     */
    public final String getString(String key) {
        // A null key is rejected here. A missing key returns null.
        if(key == null) throw new NullPointerException();
        return preferences.getString(key, null);
        
    }

    /**
     * Commits pending changes to the cache.
     */
    public final void commitChanges() {
        editor.commit();
    }
    
    /**
     * Inserts a string representation of a string collection into the cache.
     *
     * @param key String Key of the item to save
     * @param values List<String> of values to save
     */
    public final void putStringList(String key, List<String> values) {
        String value = null;
        
        /* if the string collection is not empty */
        if(values != null && values.size() != 0) {
            // A null or empty list is stored as null, which getStringList reads back as an empty
            // list. A value containing a comma splits into extra items on read.
            value = TextUtils.join(",", values);
        }
        
        /** Puts the string list in the value **/
        putString(key, value);
        
    }
    
    /**
     * Retrieves a string collection as a list.
     *
     * @param key Key of the TLC cache's string to retrieve
     *
     * @return List<String> values associated with the key 
     */
    public final List<String> getStringList(String key) {
        String value = getString(key);
        List<String> values = null;
        
        /* if the string collection is empty, return an empty list */
        if(value == null || value.length() == 0) {
            // Neither list can grow. emptyList is immutable, and Arrays.asList is fixed-size.
            values = Collections.emptyList();
        } else {
            values = Arrays.asList(TextUtils.split(value, ","));
        }
        
        return values;
    }
    
    /**
     * Inserts an integer collection into the cache.
     *
     * @param key String
     * @param values List<Integer>
     */
    public final void putIntegerList(String key, List<Integer> values) {
        // A null list is stored the same way as an empty one.
        List<String> strings = new ArrayList<String>();
        
        /* converts the integers to strings */
        if(values != null) {
            for (Integer value : values) {
                // A null element is written as "null", and reading it back throws
                // NumberFormatException.
                strings.add(String.valueOf(value));
            }
        }
        
        /* currently only supports storing the data as a comma-separated string */
        putStringList(key, strings);
        
    }

    /**
     * Retrieves an Integer collection from the cache.
     *
     * @param key String containing the name of the cache to pull back
     *
     * @return List containing the values of the cache at the key, as a list of integers
     */
    public final List<Integer> getIntegerList(String key) {
        /** Pulls back the values associated with the key as a list **/
        List<String> values = getStringList(key);
        // Unlike getStringList, this returns a fresh mutable list.
        List<Integer> integers = new ArrayList<Integer>();
            
        /* converts the string values to integers */
        for (String value : values) {
            // Entries are parsed as decimal ints. Any entry that is not an int throws
            // NumberFormatException.
            integers.add(Integer.parseInt(value));
        }
        return integers;
    }
}
