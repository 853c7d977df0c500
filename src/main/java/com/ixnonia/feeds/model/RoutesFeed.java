package com.ixnonia.feeds.model;

import com.ixnonia.feeds.dto.AgencyRoutes;
import com.ixnonia.feeds.dto.Segment;

import java.util.List;

/**
 * A collection of {@code Route} and {@code Stop} instances.
 */
public final class RoutesFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List<AgencyRoutes> agencies;
	public List<Segment> segments;
}
