package com.ixnonia.android.adapters;

import com.ixnonia.feeds.dto.Agency;

/**
 * An agency's header row in MixedListAdapter; the select-all box shows only when hasSelectAll is
 * true.
 */
public final class SectionItem implements ListItem
{
    public SectionItem(String s, Agency a, boolean selectAll)
    {
        super();
        title = s;
        agency = a;
        this.selectAll = selectAll;
    }

    public final boolean isSection()
    {
        return true;
    }

    public final String getTitle()
    {
        return title;
    }

    public final Agency getAgency()
    {
        return agency;
    }

    public final boolean hasSelectAll()
    {
        return selectAll;
    }

    private String title;

    private Agency agency;

    private boolean selectAll;
}
