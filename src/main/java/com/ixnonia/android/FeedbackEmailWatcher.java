package com.ixnonia.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher implementation that stores the text of the email EditText
 */
final class FeedbackEmailWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackEmailWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		// Keeps activity.email in step with the field after each edit, so the submit listener
		// reads the latest text.
		activity.email = s.toString();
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
