package com.ixnonia.android;

import android.content.Intent;
import android.widget.Toast;

import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.ui.activity.MapHomeActivity;

/**
 * A Runnable that shows a Toast with a result of communication with server.
 * If feedback submission was successful, it also stores the email and starts the map home activity.
 */
final class FeedbackResultRunnable implements Runnable {
	final FeedbackResultHandler handler;

	FeedbackResultRunnable(FeedbackResultHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
		Toast.makeText(handler.activity, handler.message, Toast.LENGTH_LONG).show();
		// On success the typed email is saved, then the map home screen opens, clearing activities
		// above it in the back stack.
		if(!handler.hasError) {
			Settings2.setUserEmail(handler.activity.email);
			Intent intent = new Intent(handler.activity, MapHomeActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			handler.activity.startActivity(intent);
			// The transition override must follow startActivity to apply to this switch.
			handler.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
