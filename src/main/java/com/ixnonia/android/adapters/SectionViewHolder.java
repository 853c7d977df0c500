/*
 * Caches a section row's title, select-all checkbox and label; viewType 0 matches
 * MixedListAdapter's section kind.
 */
package com.ixnonia.android.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

final class SectionViewHolder
{
    protected TextView titleView;

    protected CheckBox selectAllCheckBox;

    protected TextView labelView;

    protected int viewType = 0;

}
