/*
 * Orders routes by their short names using natural-order comparison, and uses long names only to
 * break ties.
 */
package com.ixnonia.android.model;

import com.ixnonia.android.util.NaturalOrderComparator;
import com.ixnonia.feeds.dto.Route;

import java.util.Comparator;

public final class RouteComparator implements Comparator {

  static final Comparator nameComparator = new NaturalOrderComparator();

  @Override
  @SuppressWarnings("unchecked")
  public final int compare(Object lhs, Object rhs) {
    Route route1 = (Route) lhs;
    Route route2 = (Route) rhs;

    int compareBy = nameComparator.compare(route1.shortName, route2.shortName);

    // When the short names compare equal, the long names decide.
    return compareBy == 0 ? nameComparator.compare(route1.longName, route2.longName) : compareBy;
  }
}
