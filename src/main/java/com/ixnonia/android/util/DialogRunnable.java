/*
 * ErrorReporter.showAlertWithAction posts this runnable to the UI thread. It runs only while
 * ErrorReporter.activity is set and not finishing, then shows an alert owned by that activity. The
 * Okay button is an AirplaneModeDialogListener built from the stored handler reference and flag.
 */
package com.ixnonia.android.util;

import android.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * Shows the same kind of alert as AlertRunnable, but the Okay listener receives the canConnect flag and
 * handler reference.
 */
final class DialogRunnable implements Runnable {
    final String message;
    final boolean canConnect;
    final WeakReference handlerRef;

    DialogRunnable(String message, boolean canConnect, WeakReference handlerRef) {
        this.message = message;
        this.canConnect = canConnect;
        this.handlerRef = handlerRef;
    }

    public final void run() {
        if ((ErrorReporter.activity != null) && (!ErrorReporter.activity.isFinishing())) {
            android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(ErrorReporter.activity);
            alertBuilder.setMessage(this.message);
            alertBuilder.setPositiveButton("Okay", new AirplaneModeDialogListener(this.handlerRef, this.canConnect));

            AlertDialog alert = alertBuilder.create();
            alert.setOwnerActivity(ErrorReporter.activity);
            alert.show();
        }
    }
}
