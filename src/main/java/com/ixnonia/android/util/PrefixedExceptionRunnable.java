/*
 * Runnable that holds an exception and shows it through ErrorReporter.showAlert when run.
 */
package com.ixnonia.android.util;

/**
 * Reports an exception's description, prefixed with "Oops! ".
 */
final class PrefixedExceptionRunnable implements Runnable {

    final Exception exception;

    PrefixedExceptionRunnable(final Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Unlike getMessage, toString puts the exception's class name before any message.
        ErrorReporter.showAlert("Oops! " + exception.toString());
    }
}
