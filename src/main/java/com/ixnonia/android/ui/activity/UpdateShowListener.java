package com.ixnonia.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Attaches the click handler for the update button once the dialog is on screen.
 */
final class UpdateShowListener implements DialogInterface.OnShowListener
{
    final UpdateCheckActivity activity;
    final UpdateInfo info;

    UpdateShowListener(UpdateCheckActivity activity,
                       UpdateInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onShow(DialogInterface dialog)
    {
        // getButton returns the buttons only after the dialog is shown, so this runs in onShow.
        Button positiveButton =
                (((AlertDialog)(dialog)).getButton(DialogInterface.BUTTON_POSITIVE));
        // Setting the listener directly on the Button replaces the dialog's own handler, so a tap
        // no longer closes the dialog by itself.
        positiveButton.setOnClickListener(new UpdateButtonClickListener(this));
    }
}
