/*
 * Scrolls the policy container to the activity's stored scrollHeight at horizontal offset zero.
 * The container must be in the activity's layout when this runs.
 */
package com.ixnonia.android;

import android.view.View;

final class PolicyScrollRunnable implements Runnable {
	final PrivacyPolicyActivity activity;

	PolicyScrollRunnable(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		View sv = activity.findViewById(R.id.policy_container);
		sv.scrollTo(0, activity.scrollHeight);
	}
}
