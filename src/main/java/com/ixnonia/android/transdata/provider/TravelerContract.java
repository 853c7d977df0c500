/*
 * Builds traveler content URIs under the provider's base URI and reads a row id back out of a
 * single-row URI.
 */
package com.ixnonia.android.transdata.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TravelerContract implements BaseColumns {
	
	public static final String TRAVELER = "traveler";
	
	public static final Uri travelerUri = 
			ProviderAuthority.baseUri.buildUpon().appendPath(TRAVELER).build();
	
	public static Uri buildTravelerUri(String id) {
		return TravelerContract.travelerUri.buildUpon().appendPath(id).build();
	}
	
	/**
	 * The path segments are traveler and then the id, so traveler/42 gives "42", while the bare
	 * table URI or a null URI gives null.
	 */
	public static String getTravelerId(Uri uri) {
		return (uri != null && uri.getPathSegments() != null &&
				uri.getPathSegments().size() > 1) ? uri.getPathSegments().get(1) : null;
	}

}
