/*
 * Holds the provider's base content URI, from which the contract URIs are built.
 */
package com.ixnonia.android.transdata.provider;

import android.net.Uri;

public final class ProviderAuthority {
	
	static final Uri baseUri = Uri.parse("content://com.ixnonia.android.tlc.traveler.provider");
}
