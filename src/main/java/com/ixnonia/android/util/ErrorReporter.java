/*
 * Static hub for error logging and alerts. reportError logs the exception and branches on its
 * exact class, and the alert methods post runnables to the UI thread of the activity field. That
 * field is set by setActivity; visibleActivity is used here only in log output.
 */
package com.ixnonia.android.util;

import android.app.Activity;
import android.app.Notification;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ErrorReporter {
	protected static Activity activity;
	public static Activity visibleActivity;
	private static long lastErrorTime = 0L;
	
	public static void reportError(Exception ex) 
	{		
		ex.printStackTrace();
		Log.e("IxnoNia", "Error Occured:");
		Log.e("IxnoNia", "Class:" + ex.getClass().toString());	
		if (ex.getMessage() != null)
			Log.e("IxnoNia", "Message:" + ex.getMessage());
		if (ErrorReporter.visibleActivity != null)
			Log.e("IxnoNia", "Activity: " + ErrorReporter.visibleActivity.toString());
		
		try
		{		
			// Show User Friendly Error  
			if (ex.getClass() == IOException.class)
			{
				// Reached only for IOException itself, which is only logged; subclasses such as
				// SocketTimeoutException fail the exact-class test and fall through to the unknown
				// branch.
				Log.e("IxnoNia", "Type: network");
			} 
			else if (ex.getClass() == RuntimeException.class)
			{
				Log.e("IxnoNia", "Type: runtime");		
				String message = ex.getMessage();
				if (message == null)
				{
					message = ex.getClass().toString();
				}
				
				// An alert is posted only while an activity is set and not finishing; otherwise
				// the error is just logged.
				if (ErrorReporter.activity != null && !ErrorReporter.activity.isFinishing())
					ErrorReporter.activity.runOnUiThread(new ExceptionMessageRunnable(ex));
			} 
			else 
			{
				Log.e("IxnoNia", "Type: unknown");				
				if (ErrorReporter.activity != null && !ErrorReporter.activity.isFinishing())
					ErrorReporter.activity.runOnUiThread(new PrefixedExceptionRunnable(ex));
			}
		}
		catch (RuntimeException ex2)
		{			
			// Failures while choosing or posting the alert are logged instead of being rethrown to
			// the caller.
			Log.w("IxnoNia", "Couldn't display error because:");
			ex2.printStackTrace();

			@SuppressWarnings("unused")
			Notification m = new Notification(0, ex2.getMessage(), System.currentTimeMillis());
		}
	}
	
	public static void showAlert(String message) {
        if (ErrorReporter.activity != null && !ErrorReporter.activity.isFinishing())
            ErrorReporter.activity.runOnUiThread(new AlertRunnable(message));
	}

    public static void showAlertWithAction(String message, boolean canConnect, WeakReference handlerRef) {
        if (ErrorReporter.activity != null && !ErrorReporter.activity.isFinishing())
            ErrorReporter.activity.runOnUiThread(new DialogRunnable(message, canConnect, handlerRef));
    }

	/**
	 * The reference is read once and the field then holds the activity directly. If the reference
	 * is already cleared, activity becomes null and every alert method does nothing.
	 */
	public static void setActivity(WeakReference activity) {
        ErrorReporter.activity = (Activity) activity.get();
	}
}
