/*
 * Result of an update request: active routes, vehicles and a checksum. The getters return the
 * immutable empty list in place of null, so callers can iterate without null checks.
 */
package com.ixnonia.feeds.model;

import java.util.Collections;
import java.util.List;

/**
 * The results of a request for vehicle locations and active routes.
 */
public final class UpdateFeed extends FeedResponse {
	public List                                     activeRoutes;
	public List                                     vehicles;
	public long                                     checksum;

	public final List getActiveRoutes() {
		return (activeRoutes == null) ? Collections.EMPTY_LIST : activeRoutes;
	}

	public final List getVehicles() {
		return (vehicles == null) ? Collections.EMPTY_LIST : vehicles;
	}
}
