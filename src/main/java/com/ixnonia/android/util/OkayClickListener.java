package com.ixnonia.android.util;

import android.content.DialogInterface;

/**
 * Closes the alert when Okay is tapped.
 */
final class OkayClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
