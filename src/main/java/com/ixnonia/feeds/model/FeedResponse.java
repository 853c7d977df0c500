package com.ixnonia.feeds.model;

/**
 * The base class for any IxnoNia JSON Feed responses.
 */
public class FeedResponse {
	/**
	 * True if the server successfully processed the request, otherwise false.
	 */
    public boolean success;
}
