/*
 * Handles the Okay button of the no-routes dialog. It opens the route list with the clear-top,
 * reset-task and no-animation flags, applies a push-up transition, and finishes the map activity
 * so that going back from the routes screen does not return to the empty map.
 */
package com.ixnonia.android;

import android.content.DialogInterface;
import android.content.Intent;

final class NoRoutesDialogListener implements android.content.DialogInterface.OnClickListener {

	final BusMapReloadTask task;

    NoRoutesDialogListener(BusMapReloadTask reloadTask) {
		this.task = reloadTask;
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(task.receiver.activity, RoutesActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		task.receiver.activity.startActivity(intent);
		task.receiver.activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		task.receiver.activity.finish();
	}
}
