package com.ixnonia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ixnonia.feeds.dto.Route;

import java.util.ArrayList;
import java.util.List;

public final class CommonUtils {
	/**
	 * Returns null, not an empty list, for null or empty input; otherwise returns the ids in input
	 * order.
	 */
	public static List<Integer> extractRouteIds(List<Route> routes) {
		List<Integer> ids = null;
		if (routes != null && routes.size() > 0) {
			ids = new ArrayList<Integer>();
			for (Route r : routes) {
				ids.add(r.id);
			}
		}
		return ids;
	}
    public static void setHtmlOrText(final TextView view, final String textOrHtml) {
        if (TextUtils.isEmpty(textOrHtml)) {
            view.setText("");
        } else if (textOrHtml.contains("<") && textOrHtml.contains(">")) {
            view.setText(Html.fromHtml(textOrHtml));
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view.setText(textOrHtml);
        }
    }

	/**
	 * A connecting network counts as available; any exception during the lookup yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
        try {
    		ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		if (cm != null) {
    			NetworkInfo info = cm.getActiveNetworkInfo();

    			if (info != null && info.isConnectedOrConnecting())
    				return true;
    		}
        } catch (Exception e) {
        }

        return false;
    }

	/**
	 * Determines if a string is null, or is "null" or is empty (length 0).
	 *
	 * @param param string to check
	 * @return true if the string is null, "null" or empty
	 */
	public static boolean isNullOrEmpty(String param) {
		return param == null || param.equalsIgnoreCase("null") || param.length() == 0;
	}

	/**
	 * Determines if the phone is currently in airplane mode.
	 *
	 * @param context Application context
	 * @return true if the phone is in airplane mode
	 */
	public static boolean isAirplaneModeOn(Context context) {
		try {
			// A missing setting reads as 0, which counts as off.
			final int settings = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			return settings != 0;
		} catch (Exception e) {
		}
		return false;
	}
}
