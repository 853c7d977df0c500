package com.ixnonia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnonia.android.R;

/**
 * Root Activity to be extended for a single pane Fragment Holder
 */
public abstract class SinglePaneActivity extends BaseActivity
{
	public static final String TAG = SinglePaneActivity.class.getSimpleName();

	/**
	 * Set only on a fresh start. After a state restore it stays null in this class.
	 */
	protected Fragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.single_pane_activity);

		// only create the fragment when not restoring from a previous state
		if (savedInstanceState == null)
		{
			fragment = createFragment();

			// pass the intent's data, action and extras as fragment arguments
			Intent intent = getIntent();
			// Extras are copied after "_uri" and "_action", so an extra with either key replaces
			// them.
			Bundle arguments = new Bundle();
			if (intent != null)
			{
				Uri data = intent.getData();
				if (data != null)
					arguments.putParcelable("_uri", data);

				arguments.putString("_action", intent.getAction());

				if (intent.getExtras() != null)
					arguments.putAll(intent.getExtras());
			}
			fragment.setArguments(arguments);

			getSupportFragmentManager().beginTransaction()
					.add(
							R.id.body,
							fragment,
							fragment.getClass().getSimpleName())
					.commit();
		}
	}
	/**
	 * Called only on a fresh start. It must return a new, non-null fragment, because its arguments
	 * are set right after.
	 */
	protected abstract Fragment createFragment();
}
