package com.ixnonia.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The columns available in the {@link PlayerColumns#CONTENT_URI} Content Provider.
 */
public final class PlayerColumns implements BaseColumns {

    public static final Uri CONTENT_URI = ProviderUris.BASE_URI.buildUpon()
            .appendPath("player")
            .build();
}
