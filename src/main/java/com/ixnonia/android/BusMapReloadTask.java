/*
 * Rebuilds the bus map when a setup broadcast arrives. It clears the map's overlays, makes fresh
 * weak references to the activity and its message handler, and reloads the selected routes if none
 * are held. With no routes it shows a dialog whose button leads to route selection; otherwise it
 * starts the stops feed with those references and the app's request queue.
 */
package com.ixnonia.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import com.ixnonia.android.model.FeedType;

import java.lang.ref.WeakReference;

final class BusMapReloadTask implements Runnable {

	final BusMapSetupReceiver receiver;
	
	/**
	 * Holds the receiver only to reach its activity; every step of run works on that activity's
	 * fields.
	 */
	BusMapReloadTask(BusMapSetupReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.activity.removeAllOverlays();
		receiver.activity.mapView.invalidate();
		receiver.activity.handlerRef = new WeakReference(receiver.activity.messageDataHandler);
		receiver.activity.activityRef = new WeakReference(receiver.activity);
		// Routes are reloaded only when the list is null or empty, so routes already held are
		// reused.
		if (receiver.activity.routes == null || receiver.activity.routes.size() == 0) {
			receiver.activity.routes = receiver.activity.loadRoutes();
		}
		
		if (receiver.activity.routes == null || receiver.activity.routes.size() <= 0) {
			receiver.activity.setLoadingVisible(false);
			receiver.activity.mapView.preLoad();
			receiver.activity.mapView.invalidate();
			AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(receiver.activity, R.style.AlertDialogStyle));
			alert.setMessage("You have no routes selected or the routes you have selected are not currently in service. Please select a different route.");
			alert.setPositiveButton("Okay", new NoRoutesDialogListener(this));
			AlertDialog dialog = alert.create();
			dialog.setOwnerActivity(receiver.activity);
			dialog.show();
			
			// The button and message view are looked up after show(), because a dialog's views
			// exist only once it is shown; each is styled only if it was found.
			Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			TextView message = (TextView) dialog.findViewById(android.R.id.message);
			if (message != null) {
				message.setTextColor(receiver.activity.getResources().getColor(R.color.text_color));
			}
			
			if (button != null) {
				button.setBackgroundDrawable(receiver.activity.getResources().getDrawable(R.drawable.selectable_background_ixnonia));
				button.setTextColor(receiver.activity.getResources().getColor(R.color.text_color));
			}
		} else {	
			// Results come back through the weak handler and activity references made above, so
			// the running feed does not keep the activity alive.
			receiver.activity.feedService.startFeed(FeedType.STOPS_FEEDTYPE, receiver.activity.routes, receiver.activity.handlerRef, receiver.activity.activityRef, true, "stops_broadcast_key", 
					((IxnoNiaApp) receiver.activity.getApplication()).getQueue());
		}
	}
}
