package com.ixnonia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ixnonia.android.R;

/**
 * Spinner adapter that applies one typeface to the selected view and to every drop-down row.
 */
public final class TypefaceArrayAdapter extends ArrayAdapter
{
    public TypefaceArrayAdapter(Context context, Object aobj[], Typeface typeface)
    {
        super(context, R.layout.spinner_item, aobj);
        this.typeface = typeface;
    }

    /**
     * The context must be an Activity, the items must be Strings, and the drop-down layout must
     * contain a CheckedTextView with id text1.
     */
    public final View getDropDownView(int i, View view, ViewGroup viewGroup)
    {
        if(view == null)
        {
            view = ((Activity)getContext())
                    .getLayoutInflater()
                    .inflate(dropDownResource, null);
        }
        String item = (String) getItem(i);
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(android.R.id.text1);
        Typeface typeface = this.typeface;
        checkedView.setTypeface(typeface);
        CheckedTextView checkedView1 = (CheckedTextView)view.findViewById(android.R.id.text1);
        checkedView1.setText(item);
        return view;
    }

    /**
     * Assumes the root view of spinner_item is a TextView.
     */
    public final View getView(int position, View view, ViewGroup vg)
    {
        View view2 = super.getView(position, view, vg);
        if(view2 != null)
        {
            TextView tv = (TextView)view2;
            Typeface tf = typeface;
            tv.setTypeface(tf);
        }
        
        return view2;
    }

    /**
     * Keeps its own copy of the resource id because getDropDownView inflates it directly. Call
     * this before any drop-down is shown.
     */
    public final void setDropDownViewResource(int i)
    {
        super.setDropDownViewResource(i);
        dropDownResource = i;
    }

    protected Typeface typeface;

    protected int dropDownResource;
}
