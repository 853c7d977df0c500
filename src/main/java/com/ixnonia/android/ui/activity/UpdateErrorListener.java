package com.ixnonia.android.ui.activity;

import android.content.Intent;

import com.a.a.aa;
import com.a.a.u;

/**
 * Any request error skips the update prompt and goes straight to the map.
 */
final class UpdateErrorListener implements u
{
    final UpdateCheckActivity activity;

    UpdateErrorListener(UpdateCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void a(aa error)
    {
        activity.startActivity(
                new Intent(activity, MapHomeActivity.class));
        activity.finish();
    }
}
