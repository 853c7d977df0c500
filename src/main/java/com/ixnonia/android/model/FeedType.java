package com.ixnonia.android.model;

/**
 * Available feed types for the application
 *
 */
public enum FeedType {
	/**
	 * FeedTask loads only the first four types; the last two reach its default branch.
	 */
	SETUP_FEEDTYPE, AGENCY_FEEDTYPE, STOPS_FEEDTYPE, UPDATE_FEEDTYPE, ARRIVALS_FEEDTYPE, ANNOUNCEMENTS_FEEDTYPE
}
