/*
 * Spinner adapter that draws every item in one given typeface, both in the closed spinner and in
 * the dropdown. The setDropDownViewResource override captures the dropdown layout id so that
 * getDropDownView can inflate it.
 */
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

public final class TypefaceArrayAdapter extends ArrayAdapter
{
    public TypefaceArrayAdapter(Context context, Object items[], Typeface typeface)
    {
        super(context, R.layout.spinner_item, items);
        this.typeface = typeface;
    }

    public final View getDropDownView(int i, View view, ViewGroup viewGroup)
    {
        // Requires an Activity context, String items, a layout containing a CheckedTextView with
        // id text1, and an earlier setDropDownViewResource call so that dropDownResource holds a
        // layout id.
        if(view == null)
        {
            view = ((Activity)getContext())
                    .getLayoutInflater()
                    .inflate(dropDownResource, null);
        }
        String item = (String) getItem(i);
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(android.R.id.text1);
        checkedView.setTypeface(typeface);
        checkedView.setText(item);
        return view;
    }

    public final View getView(int position, View view, ViewGroup vg)
    {
        View itemView = super.getView(position, view, vg);
        if(itemView != null)
        {
            // The root of the spinner_item layout must be a TextView for this cast to succeed.
            TextView tv = (TextView)itemView;
            tv.setTypeface(typeface);
        }
        
        return itemView;
    }

    public final void setDropDownViewResource(int i)
    {
        super.setDropDownViewResource(i);
        dropDownResource = i;
    }

    protected Typeface typeface;

    protected int dropDownResource;
}
