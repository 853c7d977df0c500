package com.ixnonia.android.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Non-blocking task that updates the master TLC preference store.
 */
final class SetIntPreferenceTask extends AsyncTask<Void, Void, Void> {
    
    /** Application context **/
    final Context context;
    
    /** Name of the preference to update **/
    final String key;
    
    /** New value of the preference **/
    final int value;
    
    /**
     * @param context Context to get the preferences from
     * @param key Name of the shared preference to be set
     * @param value New value of the share preference
     */
    SetIntPreferenceTask(Context context, String key, int value) {
        // Holds the context strongly until the task has run.
        super();
        this.context = context;
        this.key = key;
        this.value = value;
    }
    
    @Override
    protected final Void doInBackground(Void... params) {
        // A null context skips the write without any signal. apply() updates the in-memory store
        // at once and writes to disk later.
        if(context != null) {
            /* retrieve the shared preference, put an int to the preference, and apply the edit */
            PreferenceStore.getPreferences(context)
                           .edit()
                           .putInt(key, value)
                           .apply();
        }

        return null;
    }
}
