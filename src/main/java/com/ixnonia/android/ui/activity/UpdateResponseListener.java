package com.ixnonia.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import com.android.volley.Response.Listener;
import com.ixnonia.android.R;

import org.json.JSONObject;

/**
 * Reads the update response, shows the update dialog at most once per retry delay, and otherwise
 * moves on to the map screen. The prompt time is kept in the activity's private preferences.
 * Whether the dialog shows is settled by the time stored there and by retry_delay_sec.
 */
final class UpdateResponseListener implements Listener
{
    final UpdateCheckActivity activity;

    UpdateResponseListener(UpdateCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response)
    {
        JSONObject jsonObject = (JSONObject)response;
        // A null response skips the dialog and goes to the map.
        if (jsonObject != null)
        {
            try
            {
                // We got our info from the server
                UpdateInfo info = new UpdateInfo(activity);

                // Each key is required: a missing key or a wrong type throws a JSONException,
                // which the catch below turns into going on to the map.
                info.title = jsonObject.getString("title");
                info.message = jsonObject.getString("message");
                info.buttonText = jsonObject.getString("button_text");
                info.appPkg = jsonObject.getString("app_pkg");
                info.dismissable = jsonObject.getBoolean("dismissable");
                info.retryDelaySec = jsonObject.getInt("retry_delay_sec");

                // Let's see if we can display the dialog
                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                // With no stored time the default is -1, so the first response can always prompt.
                long lastPromptTime = prefs.getLong("last_update_prompt_time_ms", -1);
                // The 1000L makes the product a long, so large delays cannot overflow an int; for
                // example, a prompt at T with a delay of 3600 allows the next one at T + 3,600,000
                // ms.
                long canPromptTime = lastPromptTime + (info.retryDelaySec * 1000L);

                long timeNow = System.currentTimeMillis();

                // Within the delay, control falls through to the map instead of showing the
                // dialog.
                if (canPromptTime <= timeNow)
                {
                    // Remember when the prompt was last shown
                    prefs.edit().putLong("last_update_prompt_time_ms", timeNow).apply();

                    // The positive button gets a null listener here because its real handler is
                    // attached in UpdateShowListener once the dialog is shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper
                                    (activity, R.style.AlertDialogStyle))
                            .setTitle(info.title)
                            .setMessage(info.message)
                            .setCancelable(info.dismissable)
                            .setPositiveButton(info.buttonText, null);

                    // Only a dismissable dialog gets a Cancel button or can be cancelled with
                    // Back.
                    if (info.dismissable)
                        builder.setNegativeButton(android.R.string.cancel, null);

                    final AlertDialog dialog = builder.create();
                    dialog.setOnDismissListener(new UpdateDismissListener(activity));
                    dialog.setOnShowListener(new UpdateShowListener(activity, info));
                    // Leaving the dialog, by any button or by Back, goes through
                    // UpdateDismissListener.
                    dialog.show();

                    // Returning here keeps the map from opening under the dialog; the code below
                    // runs only when no dialog is shown.
                    return;
                }
            }
            catch (Exception e)
            {
                // pass
            }
        }

        // Otherwise continue to the map
        activity.startActivity(
                new Intent(activity, MapHomeActivity.class));
        activity.finish();
    }
}
