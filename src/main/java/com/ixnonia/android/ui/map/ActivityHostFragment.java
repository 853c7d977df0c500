package com.ixnonia.android.ui.map;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that hosts activities through a {@link LocalActivityManager}.
 */
public class ActivityHostFragment extends Fragment {
	/**
	 * LocalActivityManager that runs the hosted activities inside this fragment
	 */
	LocalActivityManager localActivityManager;

	/**
	 * Creates the activity manager before any hosted activity can start, restoring it from the
	 * saved bundle on recreation.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle localActivityManagerState = savedInstanceState != null ? savedInstanceState.getBundle("localActivityManagerState") : null;
		// Single mode is on, so the manager keeps only one hosted activity resumed at a time.
		localActivityManager = new LocalActivityManager(getActivity(), true);
		localActivityManager.dispatchCreate(localActivityManagerState);
	}

	@Override
	public final void onStop() {
		super.onStop();

		localActivityManager.dispatchStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved under the same key that creation reads back, so the two names must stay in step.
		outState.putBundle("localActivityManagerState", localActivityManager.saveInstanceState());
	}

	@Override
	public void onResume() {
		super.onResume();

		localActivityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The finishing flag is forwarded, so hosted activities finish only when getActivity() is finishing.
		localActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		localActivityManager.dispatchDestroy(getActivity().isFinishing());
	}
}
