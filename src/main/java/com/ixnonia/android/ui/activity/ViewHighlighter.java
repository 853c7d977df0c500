package com.ixnonia.android.ui.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Posted by ListMenuItemFactory to recolor a menu item view once the current inflation has
 * finished.
 */
final class ViewHighlighter implements Runnable
{
    final ListMenuItemFactory factory;
    final View view;

    ViewHighlighter(ListMenuItemFactory factory, View view)
    {
        this.factory = factory;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // The background is always set; text color is set only when the view is a TextView.
        view.setBackgroundColor( 0xFFFF0000 );
        // A view that is not a TextView throws ClassCastException, which is ignored, so only its
        // background changes.
        try
        {
            ((TextView)view).setTextColor(0xFFFFFFFF);
        }
        catch(ClassCastException cce)
        {
            // pass
        }
    }
}
