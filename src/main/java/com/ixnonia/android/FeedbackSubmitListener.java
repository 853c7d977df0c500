/*
 * Checks the feedback form when submit is clicked. A valid form starts a feedback task whose
 * result goes to the activity's feedbackHandler; an invalid one shows a short toast.
 */
package com.ixnonia.android;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.ixnonia.android.feedback.FeedbackTask;
import com.ixnonia.android.model.Settings2;

/**
 * OnClickListener implementation for the submit button on the UI
 */
final class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		boolean showError;
		String errorMessage = null;
		// Null or whitespace-only email or text fails here first, so the email pattern below only
		// ever sees non-blank input.
		if(activity.email == null || activity.email.trim().length() <= 0 || activity.feedbackText == null || activity.feedbackText.trim().length() <= 0) {
			showError = true;
			errorMessage = activity.getString(R.string.feedback_all_fields_required);
		} else if(Patterns.EMAIL_ADDRESS.matcher(activity.email).matches()) {
			String appVersion = activity.getAppVersion();
			String agencyKey = Settings2.getLocalAgency();
			FeedbackTask feedbackTask = new FeedbackTask(activity, agencyKey, activity.feedbackType, activity.feedbackText, activity.email, appVersion, activity.feedbackHandler);
			feedbackTask.execute();
			showError = false;
		} else {
			showError = true;
			errorMessage = activity.getString(R.string.feedback_valid_email_required);
		}
		// Both failing branches set errorMessage, so the toast never gets a null text.
		if(showError) {
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
