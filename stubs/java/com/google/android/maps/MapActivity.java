// Stand-in for the Google Maps v1 class MapActivity, written for this project.
package com.google.android.maps;

import android.app.Activity;

/** Base activity for screens that show a {@link MapView}. */
public abstract class MapActivity extends Activity {
	/** Whether the screen is showing route information (required by the map terms). */
	protected abstract boolean isRouteDisplayed();
}
