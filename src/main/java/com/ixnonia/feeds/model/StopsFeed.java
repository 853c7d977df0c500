package com.ixnonia.feeds.model;

import com.ixnonia.feeds.dto.RouteStops;
import com.ixnonia.feeds.dto.Stop;

import java.util.List;

/**
 * A collection of {@code RouteStops} and {@code Stop} instances.
 */
public final class StopsFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List<RouteStops> routes;
	public List<Stop> stops;
}
