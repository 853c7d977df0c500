/*
 * Backs a list that mixes file-name rows and attribution rows, appended in the order they are
 * added. Both add methods store their string under the current count and then increase it, so the
 * two sparse arrays share one sequence of positions and never reuse a key. getItemViewType tells
 * the kinds apart by checking which array holds the position. getView then inflates the matching
 * layout and caches its text view in a holder tag. Every row reports itself disabled, so the list
 * is read-only.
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
import com.ixnonia.android.util.CommonUtils;

/**
 * This class provides an adapter that displays file names together with
 * their attribution notices
 * 
 * The definitions for the row templates are declared at
 * /res/layout/list_item_filename.xml and /res/layout/list_item_attribution.xml
 * 
 */
public final class FileAttributionAdapter extends BaseAdapter
{
	/**
	 * Next free position, shared by both arrays, so their keys interleave.
	 */
	private int count = 0;
	private LayoutInflater inflater;
	protected int filenameLayout;
	protected int attributionLayout;
	protected SparseArray filenames;
	protected SparseArray attributions;
	
	protected Typeface filenameTypeface;
	protected Typeface attributionTypeface;
	
	public FileAttributionAdapter(final Context context)
	{
		this.inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The hardcoded values used here must correspond to the resource layouts
		// declared int the local variables section
		this.filenameLayout = R.layout.list_item_filename;
		this.attributionLayout = R.layout.list_item_attribution;
		this.filenames = new SparseArray();
		this.attributions = new SparseArray();
	}

	public void addAttribution(final String attribution)
	{
		this.attributions.put(this.getCount(), attribution);
		this.count++;
	}
	
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	public void addFilename(final String filename)
	{
		this.filenames.put(this.getCount(), filename);
		this.count++;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public Object getItem(final int position)
	{
		return (this.getItemViewType(position) == 0) 
				? this.filenames.get(position) 
				: this.attributions.get(position);
	}

	public long getItemId(final int position)
	{
		return position;
	}
	
	public int getItemViewType(final int position)
	{
		// Any position not keyed in filenames is treated as an attribution. For example, after
		// addFilename, addAttribution and addFilename, position 1 yields 1 and positions 0 and 2
		// yield 0.
		return (this.filenames.indexOfKey(position) >= 0) ? 0 : 1;
	}
	
	public int getViewTypeCount()
	{
		// Two types let the ListView recycle each row kind separately, so a convertView handed
		// back for a position carries the holder class that matches its type.
		return 2;
	}

	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View v = convertView;
		FilenameHolder filenameHolder = null;
		AttributionHolder attributionHolder = null;
		final int viewType = this.getItemViewType(position);
		
		if (v == null)
		{
			switch (viewType)
			{
				case 0:
					v = this.inflater.inflate(this.filenameLayout, parent, false);
					filenameHolder = new FilenameHolder();
					
					if (v != null)
					{
						filenameHolder.text = (TextView) v.findViewById(android.R.id.text1);
						
						if (this.filenameTypeface != null)
						{
							filenameHolder.text.setTypeface(this.filenameTypeface);
						}
						v.setTag(filenameHolder);
					}
					
					break;
					
				case 1:
					v = this.inflater.inflate(this.attributionLayout, parent, false);
					attributionHolder = new AttributionHolder();
					
					if (v != null)
					{
						attributionHolder.text = (TextView) v.findViewById(android.R.id.text1);
						
						if (this.attributionTypeface != null)
						{
							attributionHolder.text.setTypeface(this.attributionTypeface);
						}
						v.setTag(attributionHolder);
					}
					
					break;
			}
		}
		
		final String item = (String) this.getItem(position);
		
		switch (viewType)
		{
			case 0:
				if (filenameHolder == null)
				{
					// Recycled rows skip inflation, so the holder comes from the tag set when the
					// row was first built.
					filenameHolder = (FilenameHolder) v.getTag();
				}
				
				filenameHolder.text.setText(item);
				break;
				
			case 1:
				if (attributionHolder == null)
				{
					attributionHolder = (AttributionHolder) v.getTag();
				}
				
				CommonUtils.setHtmlOrText(attributionHolder.text, item);
				break;
		}
		
		return v;
	}

	public boolean isEnabled(int position)
	{
		// Rows are display-only; returning false keeps them from being clicked or selected as
		// items.
		return false;
	}
}
