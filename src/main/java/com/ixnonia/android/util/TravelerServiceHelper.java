package com.ixnonia.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ixnonia.android.ITravelerService;
import com.ixnonia.android.TravelerServiceStub;
import com.ixnonia.android.services.TravelerService;

import java.lang.ref.WeakReference;

/**
 * Helper class to manage application's connection to the traveler service.
 */
public class TravelerServiceHelper implements ServiceConnection {

	/** Tag for the traveler service **/
	public static final String TAG = TravelerServiceHelper.class.getSimpleName();
	
	/** Weak reference to the activity **/
	protected WeakReference<Activity> activityRef;
	
	/** Interface for interacting with the traveler service **/
	protected ITravelerService service = null;
	
	/** Decides whether the service is bound to something or not **/
	protected boolean bound = false;

	/**
	 * Creates an intent to start the traveler service. 
	 * 
	 * @param context Context to start the service from.
	 * @return Intent to start the traveler service, with the action preconfigured.
	 */
	public static Intent createStartIntent(final Context context) {
		// Each intent targets TravelerService explicitly and carries one service_action code: 100
		// to stop, 101 to start, 102 to change state.
		Intent intent = new Intent(context, TravelerService.class);
		
		/* gets us the bundle of the intent */
		Bundle bundle = new Bundle();
		
		/* sets the action to start the service */
		bundle.putInt("service_action", 101);
		
		intent.putExtras(bundle);
		
		return intent;
	}

	/**
	 * Creates a traveler service intent for the specific state of the traveler service equal to
	 * the value of the state param.
	 * 
	 * @param context Context to create the intent from.
	 * @param state traveler state
	 * @return Intent Pre-configured intent for the traveler service.
	 */
	public static Intent createStateIntent(Context context, boolean state) {
		Intent intent = new Intent(context, TravelerService.class);

		Bundle bundle = new Bundle();

		/* sets the action to change the traveler state */
		bundle.putInt("service_action", 102);

		/* sets the traveler state **/
		bundle.putBoolean("traveler_state", state);

		// State intents also carry the boolean "traveler_state".
		intent.putExtras(bundle);

		return intent;
	}

	/**
	 * Returns a traveler service helper for the provided activity instance.
	 * 
	 * @param activity The activity to bind from.
	 * @return TravelerServiceHelper Helper for the traveler service.
	 */
	public static TravelerServiceHelper forActivity(Activity activity) {
		/* checks if the activity implements the marker */
		try {
		    // Java assertions run only when enabled. Even when this fails, the error is only
		    // logged and the helper is still created.
		    assert(activity instanceof TravelerServiceConnectionListener);
		} catch(AssertionError error) {
		    Log.d(TAG, "Activity must implement TravelerServiceConnectionListener");
		}
		
		return new TravelerServiceHelper(activity);
	}

	/**
	 * Creates a traveler service intent for stopping the service.
	 * 
	 * @param context Context to create the intent from.
	 * 
	 * @return Intent Pre-configured intent for the traveler service.
	 */
	public static Intent createStopIntent(Context context) {
		Intent intent = new Intent(context, TravelerService.class);
		
		/* simply create a new bundle */
		Bundle bundle = new Bundle();
		
		/* sets the action to stop the service */
		bundle.putInt("service_action", 100);
		
		/* puts the bundle into the intent */
		intent.putExtras(bundle);
		
		return intent;
	}

	/**
	 * Private constructor. Prevents caching of an activity context.
	 * 
	 * @param activity Initial activity for the traveler service.
	 */
	private TravelerServiceHelper(Activity activity) {
	    // Only a weak reference is kept, so the helper never keeps the activity alive. Once the
	    // activity is collected, bind and unbind do nothing.
	    activityRef = new WeakReference<Activity>(activity);
	}
	
	/**
	 * Binds to the traveler service.
	 */
	public final void bind() {
	    final Activity activity = activityRef.get();
	    if(activity != null) {
            Log.d(TAG, "Traveler service helper on bind");
            
            // Binding through the application context ties the connection to the application
            // rather than the activity. Unbinding must go through the same context.
            activity.getApplicationContext()
                    .bindService(
                                 new Intent(activity.getApplicationContext(), TravelerService.class),
                                 this, 
                                 Context.BIND_AUTO_CREATE);
	    }
	}

	/**
	 * Unbinds from the traveler service, prevents memory leaks.
	 */
	public final void unbind() {
	    final Activity activity = activityRef.get();
		Log.d(TAG, "Traveler service helper on unbind");
		
		if (activity != null) {
		    /* unbinds the service from the activities context */
			activity.getApplicationContext().unbindService(this);
			// If the activity has been collected, nothing is unbound and bound keeps its old
			// value.
			bound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		/* retrieves the interface of the traveler service to interact with */
		this.service = TravelerServiceStub.asInterface(service);
		
		// bound becomes true only in this callback, not when bind() is called.
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	    // Called when the connection is lost. Clearing service stops callers from using an
	    // interface whose service is gone.
	    service = null;
		bound = false;
	}
}
