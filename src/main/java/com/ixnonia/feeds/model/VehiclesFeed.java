package com.ixnonia.feeds.model;

import java.util.List;

/**
 * A collection of {@code Vehicle} and {@code Route} instances.
 */
public final class VehiclesFeed extends FeedResponse {
	/**
	 * Left null until set; there is no empty-list default.
	 */
	public List vehicles;
	public List routes;
}
