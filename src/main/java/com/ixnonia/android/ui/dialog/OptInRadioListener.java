package com.ixnonia.android.ui.dialog;

import android.widget.RadioGroup;

import com.ixnonia.android.R;

/**
 * Keeps the fragment's optIn field in step with the checked button, so OK and cancel report the
 * latest choice.
 */
final class OptInRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final OptInDialogFragment fragment;

    OptInRadioListener(OptInDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId)
    {
        // Any other id, including -1 when the check is cleared, leaves the choice unchanged.
        switch (checkedId)
        {
            case R.id.opt_in_radio:
            {
                fragment.optIn = true;
                break;
            }

            case R.id.opt_out_radio:
            {
                fragment.optIn = false;
                break;
            }
        }
    }
}
