/*
 * Caches the file-name row's text view so recycled rows skip lookups.
 */
package com.ixnonia.android.adapters;

import android.widget.TextView;

final class FilenameHolder
{
	protected TextView text;
}
