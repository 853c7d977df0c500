/*
 * Holds settings in static fields that loadSettings fills once from IxnoniaCache. Setters change
 * only memory and mark the state dirty. saveSettings writes every field back in one pass and does
 * nothing unless something changed. getAgencyIds combines the local and affiliated agencies into
 * the list that FeedLoader hands to FeedService.
 */
package com.ixnonia.android.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixnonia.android.util.IxnoniaCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model for settings (getter and setters) that handles loading and saving the settings to disk
 * 
 */
public class Settings2 {

  final static public String TAG = Settings2.class.getSimpleName();
  /**
   * Set by the first loadSettings; later calls only log a warning and leave the fields as they
   * are.
   */
  private static boolean loaded = false;
  /**
   * Set by every setter and cleared after a load or a save.
   */
  private static boolean dirty = false;

  private static String localAgency;
  private static List affiliatedAgencies;
  private static List selectedRouteIds;
  private static int prefsVersion;
  private static String userEmail;

  /*
   * 
   * Load settings from disk into static fields
   */
  @SuppressWarnings("unchecked")
  public static void loadSettings(Context context) {
    if (loaded) {
      Log.w(TAG, "Settings already loaded.");
    } else {
      Log.d(TAG, "Loading settings from disk...");
      IxnoniaCache cache = new IxnoniaCache(context);
      localAgency = cache.getString("localAgency");
      if (localAgency == null) {
        // Without a local agency, the stored affiliated list is ignored.
        affiliatedAgencies = Collections.emptyList();
      } else {
        affiliatedAgencies = cache.getStringList("affiliatedAgencies");
      }
      
      try {
        selectedRouteIds = cache.getIntegerList("selectedRoutes");
      } catch (Exception ex) {
        Log.e("IxnoNia", "Error parsing selected route ids", ex);
        // A parse failure leaves an empty immutable list instead of failing the load.
        selectedRouteIds = Collections.emptyList();
      }
      
      prefsVersion = cache.preferences.getInt("prefs_version", 0);
      userEmail = cache.getString("userEmail");
      loaded = true;
      dirty = false;
    }
  }

  public static void setLocalAgency(String agency) {
    localAgency = agency;
    dirty = true;
  }

  public static void setAffiliatedAgencies(List agencies) {
    if (agencies == null || agencies.isEmpty()) {
      affiliatedAgencies = Collections.emptyList();
    } else {
      // Non-empty input is copied, so later changes made by the caller do not reach the stored
      // list.
      affiliatedAgencies = new ArrayList<String>(agencies);
    }
    dirty = true;
  }

  public static List getAgencyIds() {
    List agencyIds;
    if (localAgency == null) {
      agencyIds = Collections.emptyList();
    } else {
      agencyIds = new ArrayList<String>();
      agencyIds.add(localAgency);
      // The local agency always comes first: local A with affiliated [B, C] gives [A, B, C].
      agencyIds.addAll(affiliatedAgencies);
    }
    return agencyIds;
  }

  /*
   * Write all settings to disk
   */
  public static void saveSettings(Context context) {
    if (!dirty) {
      Log.d(TAG, "Settings not changed, nothing to save.");
    } else {
      Log.d(TAG, "Writing settings to disk...");
      IxnoniaCache cache = new IxnoniaCache(context);
      cache.putString("localAgency", localAgency);
      cache.putStringList("affiliatedAgencies", affiliatedAgencies);
      cache.putIntegerList("selectedRoutes", selectedRouteIds);
      SharedPreferences.Editor editor = cache.preferences.edit();
      editor.putInt("prefs_version", prefsVersion);
      // The version goes through its own editor commit before commitChanges writes the cache
      // values.
      editor.commit();
      cache.putString("userEmail", userEmail);
      cache.commitChanges();
      dirty = false;
    }
  }

  public static void setUserEmail(String email) {

    userEmail = email;
    dirty = true;
  }

  
  public static void setSelectedRouteIds(List routeIds) {
    if (routeIds == null) {
      // Null is stored as a new, empty, mutable list.
      selectedRouteIds = new ArrayList();
    }else {
      selectedRouteIds = new ArrayList(routeIds);    
    }
    dirty = true;
  }

  public static List getSelectedRouteIds() {
    // Returns the stored list itself, not a copy.
    return selectedRouteIds;
  }

  public static String getLocalAgency() {
    return localAgency;
  }

  public static String getUserEmail() {
    return userEmail;
  }

}
