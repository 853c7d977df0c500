/*
 * Holds an exception and, when run, shows only its message through ErrorReporter.showAlert.
 */
package com.ixnonia.android.util;

final class ExceptionMessageRunnable implements Runnable {

    final Exception exception;

    ExceptionMessageRunnable(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        ErrorReporter.showAlert(exception.getMessage());
    }

}
