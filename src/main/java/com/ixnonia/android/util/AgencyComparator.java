/*
 * Orders Agency objects by comparing their toString() values; other types fail with
 * ClassCastException.
 */
package com.ixnonia.android.util;

import com.ixnonia.feeds.dto.Agency;

import java.util.Comparator;

public final class AgencyComparator implements Comparator {
	public final int compare(Object lhs, Object rhs) {
		Agency l = (Agency) lhs;
		Agency r = (Agency) rhs;

		return l.toString().compareTo(r.toString());
	}
}
