package com.ixnonia.feeds.model;

import com.ixnonia.feeds.dto.RouteStops;
import com.ixnonia.feeds.dto.Stop;

import java.util.List;

/**
 * A collection of {@code Vehicle} and {@code Route} instances.
 */
public final class VehiclesFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List<RouteStops> routes;
	public List<Stop> stops;
}
