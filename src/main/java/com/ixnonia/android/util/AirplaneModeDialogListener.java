package com.ixnonia.android.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Dialog listener that tells a handler the airplane mode or connection dialog was answered.
 */
final class AirplaneModeDialogListener implements DialogInterface.OnClickListener {

    /** Handler to send the result message to **/
    final WeakReference<Handler> handlerRef;

    /** Whether the device can connect **/
    final boolean canConnect;

    /**
     * @param handlerRef handler to send a message to when a button has been pressed
     * @param canConnect whether the device can connect
     */
    AirplaneModeDialogListener(WeakReference<Handler> handlerRef, boolean canConnect) {
        this.handlerRef = handlerRef;
        this.canConnect = canConnect;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null reference, or a handler that has already been collected, means nobody is
        // listening, so the click is dropped without sending anything.
        if(handlerRef == null) return;
        final Handler handler = handlerRef.get();
        if(handler == null) return;

        final Message message = new Message();
        final Bundle data = new Bundle();

        // Receivers read these two keys. The first is always true and marks the message as this
        // dialog's answer.
        data.putBoolean("airplaneModeOrConnectionDialogShown", true);
        data.putBoolean("canConnect", canConnect);
        message.setData(data);

        handler.sendMessage(message);
    }

}
