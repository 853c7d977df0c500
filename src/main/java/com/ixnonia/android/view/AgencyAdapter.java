/*
 * Adapter that shows Agency items in rows built from the caller's layout, which must contain a
 * text view with id android.R.id.text1. getView reuses a recycled row or inflates a new one. It
 * then writes the agency's toString into that text view, sets the typeface only below Ice Cream
 * Sandwich, and gives a CheckedTextView a custom check mark.
 */
package com.ixnonia.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixnonia.android.R;
import com.ixnonia.feeds.dto.Agency;

import java.util.List;

public final class AgencyAdapter extends ArrayAdapter
{
  private int textViewId = 0;
  private int layoutResId;
  protected Typeface typeface;
  
  public AgencyAdapter(Context _context, int _layout, Typeface _face, List validAgencies)
  {
  	super(_context, _layout, android.R.id.text1, validAgencies);
  	layoutResId = _layout;
  	textViewId = android.R.id.text1;
  	typeface = _face;
  }
  
  
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutResId, null);
		}
    
    // Each list element must be an Agency, or this cast throws.
    Agency agency = (Agency)getItem(position);
	TextView text = (TextView) view.findViewById(textViewId);
	
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) text.setTypeface(typeface);
    if(text instanceof CheckedTextView)
    {
      ((CheckedTextView)text).setCheckMarkDrawable(R.drawable.ixnonia_btn_check_holo_light);
    }
    text.setText(agency.toString());
    
		return view;
	}
}
