/*
 * Lets a list entry report whether it is a section header.
 */
package com.ixnonia.android.adapters;

public abstract interface ListItem
{
    public abstract boolean isSection();
}
