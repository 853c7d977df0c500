/*
 * Pairs a label with a Route as a non-section list item; MixedListAdapter shows only the label
 * when route is null.
 */
package com.ixnonia.android.adapters;

import com.ixnonia.feeds.dto.Route;

public final class RouteItem implements ListItem
{
    public RouteItem(String s, Route r)
    {
        super();
        label = s;
        route = r;
    }

    public final boolean isSection()
    {
        return false;
    }

    public String label;

    public Route route;
}
