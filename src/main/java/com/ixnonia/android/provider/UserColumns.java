/*
 * Projection of the standard _ID column and the userEmail column.
 */
package com.ixnonia.android.provider;

import android.provider.BaseColumns;

public interface UserColumns
{
    String[] PROJECTION = {
        BaseColumns._ID,
        "userEmail"
    };
}
