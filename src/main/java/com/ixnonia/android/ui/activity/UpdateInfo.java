package com.ixnonia.android.ui.activity;

/**
 * Holds the values parsed from one update response, which are read by the dialog and its show
 * listener.
 */
final class UpdateInfo
{
    final UpdateCheckActivity activity;

    String title;
    String message;
    String buttonText;
    String appPkg;
    boolean dismissable;
    int retryDelaySec;

    UpdateInfo(UpdateCheckActivity activity)
    {
        this.activity = activity;
    }
}
