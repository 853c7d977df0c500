/*
 * Shows traveler log entries one per row, as coordinates, state and a formatted time. setLogs
 * swaps in the caller's list and records its size, which getCount reports until the next call to
 * setLogs. Each row's text is green when horizontal accuracy is within
 * TravelerService.POOR_ACCURACY_METERS and red when it exceeds it.
 */
package com.ixnonia.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonia.android.services.TravelerService;
import com.ixnonia.android.transdata.model.TravelerLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class provides an adapter that displays traveler log entries
 * 
 * The row template is android.R.layout.simple_list_item_1
 * 
 */
public final class TravelerLogAdapter extends BaseAdapter
{
	/**
	 * Formats in the device's default locale and time zone, which the pattern's z prints.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy 'at' hh:mm:ss a z");
	private int count = 0;
	private LayoutInflater inflater;
	protected int layout;
	protected ArrayList logs;
	
	public TravelerLogAdapter(final Context context)
	{
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		this.layout = android.R.layout.simple_list_item_1;			
		this.logs = new ArrayList();
	}
	
	public void setLogs(final ArrayList logs)
	{
		this.logs = logs;
		// The count is read once here; a null list throws NullPointerException, and later edits to
		// the list go unseen until setLogs runs again.
		this.count = logs.size();
	}
	
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public Object getItem(final int position)
	{
		return this.logs.get(position);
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
		TravelerLogHolder holder = null;
		final int viewType = this.getItemViewType(position);
		
		if (v == null)
		{
			switch (viewType)
			{
				case 0:
					v = this.inflater.inflate(this.layout, parent, false);
					holder = new TravelerLogHolder();
					
					if (v != null)
					{
						holder.text = (TextView) v.findViewById(android.R.id.text1);
						v.setTag(holder);
					}
					
					break;
			}
		}
		
		final TravelerLog travelerLog = (TravelerLog) this.getItem(position);
		
		switch (viewType)
		{
			case 0:
				if (holder == null)
				{
					holder = (TravelerLogHolder) v.getTag();
				}
				
				// A value equal to the threshold still shows green, since only a strictly greater
				// value turns red.
				holder.text.setTextColor(travelerLog.getHorizontalAccuracy() > TravelerService.POOR_ACCURACY_METERS 
						? Color.RED 
						: Color.GREEN);
				// The timestamp is in seconds; multiplying by 1000L converts it to milliseconds in
				// long arithmetic, so 1 second becomes 1000 ms without int overflow.
				final Date date = new Date(travelerLog.getTimestamp() * 1000L);
								
				holder.text.setText("(" + travelerLog.getLatitude() + ", " + travelerLog.getLongitude() + ") " + travelerLog.getState() + " " + this.dateFormat.format(date));
				
				break;
		}
		
		return v;
	}

	public boolean isEnabled(int position)
	{
		return false;
	}
}
