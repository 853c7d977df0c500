/*
 * Caches a route row's three text views to avoid repeated lookups.
 */
package com.ixnonia.android.adapters;

import android.widget.TextView;

final class RouteHolder
{
	protected TextView shortNameText;
	protected TextView longNameText;
	protected TextView arrivalsText;
}
