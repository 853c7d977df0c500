/*
 * Sends the current opt-in choice through the fragment's Messenger when OK is tapped.
 */
package com.ixnonia.android.ui.dialog;

import android.os.Message;
import android.os.RemoteException;
import android.view.View;

final class OptInOkListener implements View.OnClickListener
{
    final OptInDialogFragment fragment;

    OptInOkListener(OptInDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button)
    {
        try
        {
            // arg1 is 1 for opt in and 0 for opt out, with the same what code as onCancel, so the
            // receiver handles both alike.
            fragment.responseMessenger.send(Message.obtain(null,
                    2222222,
                    (fragment.optIn ? 1 : 0),
                    0));
        }
        catch (RemoteException re)
        {
            // A failed send is only logged, and the dialog stays open.
            re.printStackTrace();
        }
    }
}
