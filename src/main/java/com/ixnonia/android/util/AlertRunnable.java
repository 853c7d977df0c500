/*
 * ErrorReporter.showAlert posts this runnable to the UI thread, where it shows a one-button alert
 * owned by ErrorReporter.activity. The activity is checked again here because it may be finishing
 * by the time the runnable runs.
 */
package com.ixnonia.android.util;

import android.app.AlertDialog;

final class AlertRunnable implements Runnable {
    final String message;

    AlertRunnable(String message) {
        this.message = message;
    }

    public final void run() {
        if ((ErrorReporter.activity != null) && (!ErrorReporter.activity.isFinishing())) {
            android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(ErrorReporter.activity);
            alertBuilder.setMessage(this.message);
            alertBuilder.setPositiveButton("Okay", new OkayClickListener());

            AlertDialog alert = alertBuilder.create();
            alert.setOwnerActivity(ErrorReporter.activity);
            alert.show();
        }
    }
}
