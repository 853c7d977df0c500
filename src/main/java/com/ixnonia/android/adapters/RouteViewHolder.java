/*
 * Caches a route row's badge, long name and checkbox; viewType 1 matches MixedListAdapter's route
 * rows.
 */
package com.ixnonia.android.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnonia.android.view.BadgeView;

final class RouteViewHolder
{
    protected BadgeView badgeView;

    protected TextView longNameView;

    protected CheckBox checkBox;

    protected int viewType = 1;

}
