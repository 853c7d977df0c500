package com.ixnonia.android;

import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemSelectedListener implementation for the spinner on UI.
 */
final class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FeedbackActivity activity;

	FeedbackSpinnerListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		//do nothing
	}
	@Override
	public final void onItemSelected(AdapterView<?> parent,
	                           View view, int pos, long id) {
		// Maps spinner position to feedbackType: 0 gives 1, 1 gives 2. Any other position keeps the
		// previous index.
		switch(pos) {
			case 0:
				activity.feedbackType = 1;
				break;
			case 1:
				activity.feedbackType = 2;
				break;
			default:
				break;
		}
	}
}
