package com.ixnonia.feeds.model;

import java.util.List;

/**
 * A collection of {@code Route} and {@code Stop} instances.
 */
public final class RoutesFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List routes;
	public List stops;
}
