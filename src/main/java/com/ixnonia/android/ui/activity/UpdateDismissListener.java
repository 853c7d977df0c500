/*
 * Opens the map screen and closes the update check once the update dialog is dismissed, however
 * that happens.
 */
package com.ixnonia.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateDismissListener implements DialogInterface.OnDismissListener
{
    final UpdateCheckActivity activity;

    UpdateDismissListener(UpdateCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // finish() takes the check screen off the back stack, so Back from the map does not return
        // to it.
        activity.startActivity(
                new Intent(activity, MapHomeActivity.class));
        activity.finish();
    }
}
