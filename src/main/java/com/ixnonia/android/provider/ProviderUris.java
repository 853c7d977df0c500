package com.ixnonia.android.provider;

import android.net.Uri;

/**
 * URI constants for the app's content provider.
 */
public final class ProviderUris{
    public ProviderUris(){}

    /**
     * Root content URI that the provider's table URIs, such as PlayerColumns.CONTENT_URI, are
     * built from.
     */
    static final Uri BASE_URI = Uri.parse("content://com.ixnonia.android.provider");
}
