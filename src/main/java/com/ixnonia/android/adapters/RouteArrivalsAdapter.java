/*
 * Backs the list of routes serving a stop, one row per route with its short name in the route's
 * colors, its long name and its next arrival times. addRoute appends routes under consecutive
 * positions. setArrivals supplies a map from route id to a list of minutes, which getView reads
 * when it draws each row. clear empties both so the adapter can be refilled for another stop, and
 * setShowArrivals hides the arrivals field. The typeface setters only affect rows inflated after
 * they are called, because a typeface is applied once, when a row is created.
 */
package com.ixnonia.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.feeds.dto.Route;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
* This class provides an adapter where each row has a route and arrivals 
* information for the given stop
* 
* The definition for the row template is declared at
* /res/layout/stop_callout_route_row.xml
* 
*/
public final class RouteArrivalsAdapter extends BaseAdapter
{
	private int count = 0;
	private LayoutInflater inflater;
	protected int layout;
	protected SparseArray routes;
	/**
	 * Keyed by route id; each value must be a list of Integer minutes, since getView sorts it and
	 * casts its elements.
	 */
	protected HashMap arrivals;
	
	protected Typeface longNameTypeface;
	protected Typeface shortNameTypeface;
	protected Typeface arrivalsTypeface;
	
	protected boolean showArrivals = true;
	
	public RouteArrivalsAdapter(final Context context)
	{
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.layout = R.layout.stop_callout_route_row;
		
		this.routes = new SparseArray();
		this.arrivals = new HashMap();
	}
	
	/**
	 * Resets the routes and the arrivals, so a new stop does not show the last stop's times.
	 */
	public void clear()
	{
		this.routes.clear();
		// Replacing the map instead of clearing it leaves untouched any map the caller handed to
		// setArrivals.
		this.arrivals = new HashMap();
		this.count = 0;
	}
	
	public void setLongNameTypeface(final Typeface longNameTypeface)
	{
		this.longNameTypeface = longNameTypeface;
	}

	public void addRoute(final Route route)
	{
		this.routes.put(this.getCount(), route);
		this.count++;
	}
	
	public void setArrivals(final HashMap arrivals)
	{
		// The caller's map is kept by reference, and getView later sorts its lists in place.
		this.arrivals = arrivals;
	}
	
	public void setShowArrivals(final boolean showArrivals)
	{
		this.showArrivals = showArrivals;
	}
	
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	public void setShortNameTypeface(final Typeface shortNameTypeface)
	{
		this.shortNameTypeface = shortNameTypeface;
	}
	
	public void setArrivalsTypeface(final Typeface arrivalsTypeface)
	{
		this.arrivalsTypeface = arrivalsTypeface;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public Object getItem(final int position)
	{
		return this.routes.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	public int getItemViewType(int position)
	{
		return 0;
	}
	
	public int getViewTypeCount()
	{
		return 1;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		RouteHolder holder = null;
		final int viewType = this.getItemViewType(position);
		
		if (v == null)
		{
			switch (viewType)
			{
				case 0:
					v = this.inflater.inflate(this.layout, parent, false);
					holder = new RouteHolder();
					
					if (v != null)
					{
						holder.shortNameText = (TextView) v.findViewById(R.id.routeShortNameField);
						holder.longNameText = (TextView) v.findViewById(R.id.routeLongNameField);
						holder.arrivalsText = (TextView) v.findViewById(R.id.arrivalsField);
						
						if (this.longNameTypeface != null)
						{
							holder.longNameText.setTypeface(this.longNameTypeface);
						}
						if (this.arrivalsTypeface != null)
						{
							holder.arrivalsText.setTypeface(this.arrivalsTypeface);
						}
						if (this.shortNameTypeface != null)
						{
							holder.shortNameText.setTypeface(this.shortNameTypeface);
						}
						
						v.setTag(holder);
					}
					
					break;
			}
		}
		
		switch (viewType)
		{
			case 0:
				if (holder == null)
				{
					holder = (RouteHolder) v.getTag();
				}
				
				final Route route = (Route) this.getItem(position);
				
				holder.shortNameText.setText(route.shortName);
				// Each row takes the route's own background and text colors, so recycled rows are
				// fully repainted.
				holder.shortNameText.setBackgroundColor(route.color);
				holder.shortNameText.setTextColor(route.textColor);
				holder.longNameText.setText(route.longName);
				
				if (this.showArrivals)
				{
					// A recycled row may come hidden from a time when arrivals were off.
					holder.arrivalsText.setVisibility(View.VISIBLE);
					// There are three outcomes: no map entry shows "...", a null or empty list
					// shows "--", and otherwise the soonest times are joined.
					if (this.arrivals.containsKey(route.id))
					{
						final TextView arrivalsField = holder.arrivalsText;
						final List arrivals = (List) this.arrivals.get(route.id);
						String arrivalsText;
						
						if (arrivals != null && arrivals.size() != 0)
						{
							// Show at most the two soonest arrivals, in minutes
							Collections.sort(arrivals);
							// subList is a view of the sorted list; for example, [12, 3, 7] sorts
							// to [3, 7, 12] and keeps [3, 7], which displays as "3 & 7 mins".
							final List nextArrivals = arrivals.size() > 2 ? arrivals.subList(0, 2) : arrivals;
							final StringBuilder builder = new StringBuilder();
							
							for (Integer minutes : (List<Integer>) nextArrivals)
							{
								if (builder.length() > 0)
								{
									builder.append(" & ");
								}
								// A value of 1 is shown as "<1", and values of zero or below are
								// not printed.
								if (minutes.intValue() > 0 && minutes.intValue() <= 1)
								{
									builder.append("<1");
									continue;
								}
								if (minutes.intValue() > 0)
								{
									builder.append(minutes.toString());
								}
							}
							
							if (builder.length() > 0)
							{
								builder.append(" mins");
							}
							else
							{
								// If no kept time was above zero, nothing was written and the row
								// shows "--".
								builder.append("--");
							}
							arrivalsText = builder.toString();
						}
						else
						{
							arrivalsText = "--";
						}
						
						arrivalsField.setText(arrivalsText);
					}
					else
					{
						holder.arrivalsText.setText("...");
					}
				}
				else
				{
					// GONE rather than INVISIBLE lets the row give up the space of the arrivals
					// field.
					holder.arrivalsText.setVisibility (View.GONE);
				}
				
				break;
		}
		
		return v;
	}

	public boolean isEnabled(int position)
	{
		return false;
	}
}
