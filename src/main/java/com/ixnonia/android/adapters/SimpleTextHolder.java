/*
 * Caches a simple row's text view so recycled rows skip the view lookup.
 */
package com.ixnonia.android.adapters;

import android.widget.TextView;

final class SimpleTextHolder
{
    protected TextView textView;
}
