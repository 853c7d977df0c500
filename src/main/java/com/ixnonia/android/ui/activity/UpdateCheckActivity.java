package com.ixnonia.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.a.a.a.m;
import com.ixnonia.android.transdata.model.VolleySingleton;

/**
 * Has no layout of its own. Every listener path finishes it and opens MapHomeActivity, either at
 * once or when the update dialog closes.
 */
public class UpdateCheckActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        m jsonRequest =
                new m(
                        0,
                        "https://update-check.example/update.json",
                        null,
                        new UpdateResponseListener(this),
                        new UpdateErrorListener(this));

        // Called before the request is queued. Its return value is not used.
        VolleySingleton.getInstance(this);

        // Add the request to the RequestQueue
        VolleySingleton.addToRequestQueue(jsonRequest);
    }
}
