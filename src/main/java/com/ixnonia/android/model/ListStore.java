/*
 * Static helpers for integer id lists: filtering and membership tests, plus loading and saving
 * lists through IxnoniaCache under a key.
 */
package com.ixnonia.android.model;

import android.content.Context;

import com.ixnonia.android.util.IxnoniaCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListStore {
	
	public static List excludeIds(List ids, List excluded) {
		List<Integer> filteredIds;
		
		if (ids != null && !ids.isEmpty()) {
			if (excluded != null && !excluded.isEmpty()) {
				filteredIds = new ArrayList<Integer>();
				
				for (Integer anId : (List<Integer>) ids) {
					if (!containsId(anId, excluded)) {
						filteredIds.add(anId);
					}
				}
			} else {
				// With nothing to exclude, the input list itself is returned, not a copy.
				// Otherwise a new list is built: for example, ids [1,2,3] with excluded [2] give
				// [1,3].
				filteredIds = ids;
			}
		} else {
			filteredIds = Collections.emptyList();
		}
		
		return filteredIds;
	}

	public static List loadList(Context context, String key) {
		IxnoniaCache cache = new IxnoniaCache(context);
		return cache.getIntegerList(key);
	}

	public static void saveList(Context context, List ids, String key) {
		IxnoniaCache cache = new IxnoniaCache(context);
		cache.putIntegerList(key, ids);
		// Changes are written only after commitChanges.
		cache.commitChanges();
	}

	/*
	 * Returns false when the list is null or empty.
	 */
	public static boolean containsId(Integer id, List ids) {
		return ids != null && !ids.isEmpty() ? ids.contains(id) : false;
	}

}
