/*
 * Runs a single GET request for JSON at start-up, with listeners that show an update dialog or
 * move on to the map screen.
 */
package com.ixnonia.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonia.android.transdata.model.VolleySingleton;

import org.json.JSONObject;

public class UpdateCheckActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        JsonObjectRequest jsonRequest =
                new JsonObjectRequest(
                        Request.Method.GET,
                        "https://update-check.example/update.json",
                        (JSONObject) null,
                        new UpdateResponseListener(this),
                        new UpdateErrorListener(this));

        // Called before the static add so the singleton exists for it; the returned instance is
        // not used.
        VolleySingleton.getInstance(this);

        // Add the request to the RequestQueue
        VolleySingleton.addToRequestQueue(jsonRequest);
    }
}
