/*
 * Immutable text list item whose isSection always reports true.
 */
package com.ixnonia.android.adapters;

public final class SelectableText implements ListItem
{
	public final String text;
	
	public SelectableText(final String text)
	{
		this.text = text;
	}

	public boolean isSection()
	{
		return true;
	}
}
