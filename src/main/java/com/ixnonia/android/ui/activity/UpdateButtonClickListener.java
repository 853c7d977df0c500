package com.ixnonia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the package named in the update response. The dialog stays up, so the
 * prompt is still there when the user comes back.
 */
final class UpdateButtonClickListener implements View.OnClickListener
{
    final UpdateShowListener listener;

    UpdateButtonClickListener(UpdateShowListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view)
    {
        listener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + listener.info.appPkg)));
    }
}
