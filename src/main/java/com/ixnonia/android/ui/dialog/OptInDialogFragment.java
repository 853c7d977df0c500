package com.ixnonia.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.android.util.CommonUtils;

/**
 * Dialog that asks the user to opt in or out and reports the choice through the Messenger given to
 * newInstance. The field optIn holds the current choice: true means opt in.
 */
public class OptInDialogFragment extends DialogFragment
{
	public static final String TAG = OptInDialogFragment.class.getSimpleName();

	protected Context context;

	Messenger responseMessenger;
	Typeface regularTypeface = null;
	Typeface lightTypeface = null;

	protected Boolean optIn = false;
	protected Boolean showOptIn = true;

	private Dialog dialog = null;

	/**
	 * The argument keys written here must match the ones read back in onCreate(Bundle). The optIn
	 * argument also decides which radio button starts checked.
	 */
	public static OptInDialogFragment newInstance(boolean optIn,
												  boolean showOptIn,
												  Messenger responseMessenger)
	{
		OptInDialogFragment frag = new OptInDialogFragment();
		frag.setCancelable(false);

		Bundle args = new Bundle();
		args.putBoolean("TITLE", optIn);
		args.putBoolean("SHOW_OPT_IN", showOptIn);
		args.putParcelable("RESPONSE_ENVELOPE", responseMessenger);
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Relies on the typefaces and flags set in onCreate(Bundle); until that has run they are null or
	 * their field defaults. showOptIn shows either the radio group or the direction text, never
	 * both.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
						ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_traveler_opt_in,
								  container,
								  false);

        assert v != null;
        RadioGroup radioGroup = (RadioGroup)v.findViewById(R.id.opt_in_radio_group);
        TextView directionText = (TextView)v.findViewById(R.id.direction_text);

		if (showOptIn)
		{
            if (directionText != null)
                directionText.setVisibility(View.GONE);

            RadioButton radioOptIn = (RadioButton)v.findViewById(R.id.opt_in_radio);
            RadioButton radioOptOut = (RadioButton)v.findViewById(R.id.opt_out_radio);

            // A true optIn checks opt in and a false one checks opt out, so one button always
            // starts checked.
            if (radioOptIn != null)
            {
                radioOptIn.setTypeface(regularTypeface);
                if (optIn)
                    radioOptIn.setChecked(true);
            }

            if (radioOptOut != null)
            {
                radioOptOut.setTypeface(regularTypeface);
                if (!optIn)
                    radioOptOut.setChecked(true);
            }


            if (radioGroup != null)
            {
                radioGroup.setVisibility(View.VISIBLE);

                // tracks which radio button is checked
                radioGroup.setOnCheckedChangeListener(new OptInRadioListener(this));
            }
		}
		else
		{
            if (radioGroup != null)
                radioGroup.setVisibility(View.GONE);

            if (directionText != null)
            {
                directionText.setTypeface(regularTypeface);
                directionText.setVisibility(View.VISIBLE);
            }
		}

        View tvTitle = v.findViewById(android.R.id.title);
		Button okButton = (Button)v.findViewById(R.id.traveler_opt_in_ok);
        View tvContent = v.findViewById(android.R.id.content);

		if (tvTitle != null)
        {
			((TextView)tvTitle).setTypeface(lightTypeface);
            ((TextView)tvTitle).setText(R.string.improveTransit);
        }

        if (tvContent != null)
        {
            CommonUtils.setHtmlOrText(
                    (TextView)tvContent,
                    getResources().getString(R.string.improveTransit_details));
            ((TextView)tvContent).setTypeface(regularTypeface);
        }

		if (okButton != null)
		{
			okButton.setTypeface(regularTypeface);
			okButton.setOnClickListener(new OptInOkListener(this));
		}

		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_FRAME, R.style.html_dialog);
		context = getActivity();

		// Both font files must be in assets, because Typeface.createFromAsset throws when one is
		// missing.
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

		// newInstance always writes all three keys. A missing key would read back as false or
		// null.
		Bundle args = getArguments();
		optIn = args.getBoolean("TITLE");
		showOptIn = args.getBoolean("SHOW_OPT_IN");
		responseMessenger = args.getParcelable("RESPONSE_ENVELOPE");
	}

	/**
	 * Keeps a reference to the created dialog and turns off dialog mode
	 * when no dialog could be created.
	 */
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		dialog = super.onCreateDialog(savedInstanceState);
		if (dialog == null)
			setShowsDialog(false);

		return dialog;
	}

	/**
	 * Cancelling reports the current choice the same way OK does: same what code, arg1 1 for opt
	 * in and 0 for opt out, arg2 always 0.
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);

		try
		{
			responseMessenger.send(Message.obtain(null,
												  2222222,
												  (optIn ? 1 : 0),
												  0));
		}
		catch (RemoteException re)
		{
			// A failed send is only logged, and the receiver then gets no answer from this dialog.
			re.printStackTrace();
		}
	}

	public final Boolean isOptIn()
	{
		return optIn;
	}
}
