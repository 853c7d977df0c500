/*
 * Caches an announcement row's title and indicator views for reuse.
 */
package com.ixnonia.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class AnnouncementHolder {
	protected ImageView indicatorView;
	protected TextView titleView;
}
