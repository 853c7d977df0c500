/*
 * Skips the update prompt when the request fails and goes straight to the map screen.
 */
package com.ixnonia.android.ui.activity;

import android.content.Intent;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class UpdateErrorListener implements ErrorListener
{
    final UpdateCheckActivity activity;

    UpdateErrorListener(UpdateCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        // Every kind of VolleyError takes this same path, so a failed check never keeps the user
        // on this screen.
        activity.startActivity(
                new Intent(activity, MapHomeActivity.class));
        activity.finish();
    }
}
