package com.ixnonia.android.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnonia.android.util.CommonUtils;
import com.ixnonia.feeds.FeedbackSender;

public final class FeedbackTask extends AsyncTask
{
	/**
	 * @Context	the Activity
	 */
	private Context context;
	
	/**
	 * @String	key of the agency the feedback is sent to
	 */
	private String agencyKey;
	
	/**
	 * @int	type of feedback being submitted
	 */
	private int feedbackType;
	
	/**
	 * @String	comments submitted by the user
	 */
	private String comment;
	
	/**
	 * @String	user-specified email to submit with their feedback
	 */
	private String email;
	
	/**
	 * @String	app version submitted with the feedback
	 */
	private String appVersion;

	/**
	 * @ProgressDialog	custom dialog we user to show the user that we're 
	 * 					submitting data
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * @Handler	the handler in which the success/error messages will be
	 * 			sent to for displaying on the UI
	 */
	private Handler resultHandler;
	
	/**
	 * Custom error codes for the type of errors encountered when submitting
	 * feedback.
	 */
	private final int ERROR_NO_CONNECTION = -1;
	/**
	 * Negative codes are errors and 1 is success. submitFeedback returns -1 and -4 itself, so -2,
	 * -3 and -5 can only come from FeedbackSender.sendFeedback.
	 */
	private final int ERROR_INVALID_EMAIL = -2;
	private final int ERROR_NO_COMMENT = -3;
	private final int ERROR_SUBMIT = -4;
	private final int ERROR_NO_EMAIL = -5;
	
	public FeedbackTask(final Context context, final String agencyKey, final int feedbackType,
			final String comment, final String email, final String appVersion,
			final Handler resultHandler)
	{
		this.context = context;
		this.agencyKey = agencyKey;
		this.feedbackType = feedbackType;
		this.comment = comment;
		this.email = email;
		this.resultHandler = resultHandler;
		this.appVersion = appVersion;
	}
	
	private Integer submitFeedback()
	{
		// Early exit if we're clearly not going to be able to submit any data
		final boolean isInAirplaneMode = CommonUtils.isAirplaneModeOn(this.context);
		
		if (isInAirplaneMode == true || CommonUtils.isNetworkAvailable(this.context) == false)
		{
			return ERROR_NO_CONNECTION;
		}

		try 
		{
			return FeedbackSender.sendFeedback(this.agencyKey,
					this.feedbackType, this.comment, this.email, this.appVersion);
		} 
		catch (Exception e) 
		{
			// Any exception from the sender, runtime ones included, becomes ERROR_SUBMIT instead
			// of escaping the background thread.
			return ERROR_SUBMIT;
		}
	}
	
	// Other Android built-in methods of the AsyncTask
	/////////////////////////////////////////////////
	
	// The status code returned from doInBackground() is passed to onPostExecute()
	protected Object doInBackground(Object[] params)
	{
		return this.submitFeedback();
	}

	// Show progress Dialog
	protected void onPreExecute()
	{
		// This runs on the UI thread before doInBackground. onPostExecute dismisses the dialog
		// whatever the status.
		this.progressDialog = ProgressDialog.show(this.context,"", "Loading. Please wait...", true);
	}

	// Receives the status code from doInBackground()
	protected void onPostExecute(Object result)
	{
		final Integer status = (Integer) result;
		
		this.progressDialog.dismiss();

		final Message message = new Message();
		final Bundle data = new Bundle();
		
		// Integer is unboxed here, so codes are compared by value. A status outside the known
		// codes leaves the bundle empty.
		if (status == ERROR_NO_CONNECTION)
		{
			data.putString("errorMessage", "Device in Airplane Mode or Internet connection is unavailable.");
		}
		else if (status == ERROR_NO_EMAIL)
		{
			data.putString("errorMessage", "Please provide an email.");
		}
		else if (status == ERROR_INVALID_EMAIL)
		{
			data.putString("errorMessage", "The email address you entered is invalid.");
		}
		else if (status == ERROR_NO_COMMENT)
		{
			data.putString("errorMessage", "Please provide a comment.");
		}
		else if (status == ERROR_SUBMIT)
		{
			data.putString("errorMessage", "There was an error submitting your feedback. Please try again later.");
		}
		else if (status == 1)
		{
			data.putString("successMessage", "Thank you for your feedback.");
		}
		
		// The bundle holds exactly one of errorMessage or successMessage, or neither.
		message.setData(data);
		
		// Deliver the result to the handler
		if (this.resultHandler != null)
		{
			this.resultHandler.sendMessage(message);
		}
	}
}
