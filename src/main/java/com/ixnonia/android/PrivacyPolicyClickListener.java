/*
 * Opens the privacy policy screen from the about screen, with the same slide-left transition as
 * the other about-screen links.
 */
package com.ixnonia.android;

import android.content.Intent;
import android.view.View;

final class PrivacyPolicyClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	PrivacyPolicyClickListener(AboutActivity activity) {
		this.activity = activity;
	}
    @Override
	public final void onClick(View v) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
