package com.ixnonia.android.transdata.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Manages the global instance of the RequestQueue
 */
public final class VolleySingleton {
    private static VolleySingleton instance;
    private static RequestQueue requestQueue;
    private static Context context;

    // Initialize and store the applications context, for use by getRequestQueue()
    private VolleySingleton( Context ctx) {
    	context = ctx;
        requestQueue = getRequestQueue();
    }

    private static RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            // Instantiate the RequestQueue using application context
            // to avoid leaking activities.
            requestQueue = Volley.newRequestQueue( context.getApplicationContext());

        }
        return requestQueue;
    }

    /**
     * Only the first context is kept; later calls return the same instance and ignore ctx.
     */
    public static synchronized VolleySingleton getInstance( Context ctx) {
        if ( instance == null ) {
            instance = new VolleySingleton( ctx);
        }
        return instance;
    }

    /**
     * getInstance must have run first, since the queue is built from the stored context.
     */
    public static void addToRequestQueue( Request req) {
        getRequestQueue().add( req);
    }

    
}
