/*
 * Pairs a label with an Announcement as a list item that is never a section; both fields are
 * public and mutable.
 */
package com.ixnonia.android.adapters;

import com.ixnonia.feeds.dto.Announcement;

public final class AnnouncementItem implements ListItem
{
	public AnnouncementItem(String s, Announcement a)
    {
        super();
        label = s;
        announcement = a;
    }
	
	public final boolean isSection()
    {
        return false;
    }

    public String label;

    public Announcement announcement;
}
