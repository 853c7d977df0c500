package com.ixnonia.feeds.model;

import com.ixnonia.feeds.dto.AgencyRoutes;
import com.ixnonia.feeds.dto.Segment;

import java.util.List;

/**
 * A collection of {@code AgencyRoutes} and {@code Segment} instances.
 */
public final class SetupFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List<AgencyRoutes> agencies;
	public List<Segment> segments;
}
