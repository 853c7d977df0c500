/*
 * Caches a label-only row's text view; viewType 2 matches that row kind.
 */
package com.ixnonia.android.adapters;

import android.widget.TextView;

final class SimpleViewHolder
{
    protected TextView textView;

    protected int viewType = 2;
}
