/*
 * Handles the opt-in dialog's close message (what 2222222): dismisses the fragment's dialog,
 * records once that the prompt was seen, and clears dialogOpen. After that, neither of onResume's
 * conditions holds, so the prompt is not shown again. Other codes are ignored.
 */
package com.ixnonia.android.ui.map;

import android.os.Handler;
import android.os.Message;

import com.ixnonia.android.util.PreferenceStore;

/**
 * Receives messages from the opt-in dialog through the Messenger created in MapHolderFragment.onResume().
 */
final class PromptHandler extends Handler {
    final MapHolderFragment mapFragment;

    PromptHandler(MapHolderFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2222222:
                this.mapFragment.travelerDialog.dismiss();
                // The preference key must match the one MapHolderFragment reads in
                // onActivityCreated.
                if (!this.mapFragment.hasShownTraveler) {
                    this.mapFragment.hasShownTraveler = true;
                    PreferenceStore.setBooleanPreference(this.mapFragment.getActivity().getApplicationContext(), "has_seen_traveler_propmpt", true);
                }
                this.mapFragment.dialogOpen = false;
        }
    }
}
