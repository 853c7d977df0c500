package com.ixnonia.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher implementation that stores the text of the feedback EditText
 */
final class FeedbackCommentsWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackCommentsWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		// Keeps activity.feedbackText in step with the field after each edit; the submit listener
		// validates this value.
		activity.feedbackText = s.toString();
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//do nothing
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		//do nothing
	}
}
