package com.ixnonia.android.util;

import android.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * Shows the same kind of alert as AlertRunnable, but the Okay listener receives the retry flag and
 * activity reference. ErrorReporter passes its airplane-mode flag as retry.
 */
final class DialogRunnable implements Runnable {
    final String message;
    final boolean retry;
    final WeakReference activityRef;

    DialogRunnable(String message, boolean retry, WeakReference activityRef) {
        this.message = message;
        this.retry = retry;
        this.activityRef = activityRef;
    }

    public final void run() {
        if ((ErrorReporter.activity != null) && (!ErrorReporter.activity.isFinishing())) {
            android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(ErrorReporter.activity);
            alertBuilder.setMessage(this.message);
            alertBuilder.setPositiveButton("Okay", new AirplaneModeDialogListener(this.activityRef, this.retry));

            AlertDialog alert = alertBuilder.create();
            alert.setOwnerActivity(ErrorReporter.activity);
            alert.show();
        }
    }
}
