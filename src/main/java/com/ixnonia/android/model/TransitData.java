package com.ixnonia.android.model;

import android.util.Log;

import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Stop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TransitData {

  public final static String TAG = TransitData.class.getSimpleName();
  private static TransitData instance;

  public List agencies = null;
  public List announcements = null;

  public List vehicles = Collections.emptyList();

  public boolean changed = false;

  private TransitData() {
  }

  public static TransitData getInstance() {

    if (instance == null) {
      instance = new TransitData();
    }

    return instance;
  }

  /**
   * Locates and returns an Agency based on its key.
   * 
   * @param agencyApiKey
   *          Key associated with the agency
   * @return Agency or null if the agency was not found
   */
  private Agency findAgencyByKey(String agencyApiKey) {
    // binarySearch needs agencies sorted by Agency's natural order, and that order must match the
    // key-only lookup agency; otherwise the result is undefined.
    Agency agency = null;
    if (agencyApiKey != null && agencies != null) {
      Agency lookup = new Agency(agencyApiKey);

      int pos = Collections.binarySearch(agencies, lookup);
      if (pos >= 0) {
        agency = (Agency) agencies.get(pos);
      }
    }

    return agency;
  }

  /**
   * Locates the Agency based on its unique Id
   * 
   * @param agencyId
   *          Unique agency identifier
   * @return Agency or null if the agency was not found
   */
  public final Agency findAgencyById(int agencyId) {
    Agency agency = null;

    if (agencies == null) {
      return agency;
    }

    // Linear scan returning the first agency with a matching id.
    for (Agency candidate : (List<Agency>) agencies) {
      if (candidate.id == agencyId) {
        agency = candidate;
        break;
      }
    }
    return agency;
  }

  public final ArrayList filterAllowedRouteIds(ArrayList routeIds) {

    // Null in gives null out, and an empty list comes back as the same instance. Otherwise a new
    // list holds the ids found in allowedRouteIds, keeping their order.
    if (routeIds == null) {
      return null;
    } else if (routeIds.isEmpty()) {
      return routeIds;
    } else {
      List allowedIds = this.allowedRouteIds;
      ArrayList allowable = new ArrayList();

      for (Integer aRouteId : (ArrayList<Integer>) routeIds) {
        if (allowedIds.contains(aRouteId)) {
          allowable.add(aRouteId);
        }
      }

      return allowable;
    }

  }

  public final List filterAllowedRoutes(List routes) {
    if (routes == null) {
      return null;
    } else if (routes.isEmpty()) {
      return routes;
    } else {
      List allowedIds = this.allowedRouteIds;
      List allowedRoutes = new ArrayList();
      for (Route aRoute : (List<Route>) routes) {
        if (allowedIds.contains(aRoute.id)) {
          allowedRoutes.add(aRoute);
        }
      }

      return allowedRoutes;
    }

  }

  /**
   * Defaults to empty, so both filters drop every id or route until setAllowedRouteIds is called.
   */
  private List allowedRouteIds = Collections.emptyList();

  public final void setAllowedRouteIds(List allowedRouteIds) {

    // Keeps the caller's list by reference, so later edits to it change the filtering.
    this.allowedRouteIds = allowedRouteIds == null ? Collections.emptyList() : allowedRouteIds;
  }

  public final void setVehicles(List vehicles) {

    this.vehicles = vehicles == null ? Collections.emptyList() : vehicles;
  }

  /**
   * Gets the known agencies whose keys are listed on the provided agency
   * 
   * @param agency
   * @return Agencies linked to the provided agency
   */
  public final List getLinkedAgencies(Agency agency) {
    List linked = new ArrayList();
    if (agency != null && agency.affiliatedAgencies != null) {

      // Keys come from agency.affiliatedAgencies; keys with no known agency are skipped.
      for (String linkedAgencyKey : (List<String>) agency.affiliatedAgencies) {
        Agency aLinkedAgency = findAgencyByKey(linkedAgencyKey);
        if (aLinkedAgency != null) {
          linked.add(aLinkedAgency);
        }
      }

    }
    return linked;
  }

  /**
   * @return The agency that is in the user's local area.
   */
  public final Agency getLocalAgency() throws IOException {
    return findAgencyByKey(Settings2.getLocalAgency());
  }

  public final List getAffiliatedAgencies() {

    List affiliatedAgencies = new ArrayList();
    List agencyIds = Settings2.getAgencyIds();

    // Order follows Settings2.getAgencyIds, local agency first; ids not in agencies are skipped.
    for (String agencyId : (List<String>) agencyIds) {
      Agency anAgency = findAgencyByKey(agencyId);
      if (anAgency != null) {
        affiliatedAgencies.add(anAgency);
      }
    }

    return affiliatedAgencies;
  }

  public final List getAgencyIds() {
    List ids = new ArrayList();
    List agencies = getAffiliatedAgencies();

    for (Agency anAgency : (List<Agency>) agencies) {
      ids.add(anAgency.id);
    }

    return ids;
  }

  /**
   * Generates the list of selected routes of the affiliated agencies.
   * 
   * @return the selected routes
   */
  public final List getRoutes() {

    // Routes of every affiliated agency are pooled. The result follows the order of
    // selectedRouteIds, and ids not in the pool are dropped.
    List allRoutes = new ArrayList();
    List selectedRoutes = new ArrayList();

    List selectedRouteIds = Settings2.getSelectedRouteIds();
    
    //Add routes belonging to the affiliated agencies only
    List affiliatedAgencies = getAffiliatedAgencies();
    for(Agency aAgency : (List<Agency>) affiliatedAgencies){
      if(aAgency.routes != null){
        allRoutes.addAll(aAgency.routes);
      }
    }
    
    // list of selected routes
    if (selectedRouteIds != null && !selectedRouteIds.isEmpty()) {

      for (Integer aRouteId : (List<Integer>) selectedRouteIds) {
        Route dummyRoute = new Route(aRouteId);

        // The lookup route is built from the id alone, so binarySearch only finds matches if
        // Route's natural order compares by id.
        Collections.sort(allRoutes);
        int index = Collections.binarySearch(allRoutes, dummyRoute);
        if (index >= 0) {
          Route r = (Route) allRoutes.get(index);
          selectedRoutes.add(r);
        }
      }
    }

    return selectedRoutes;
  }


  /**
   * Finds a route by its id; the list is sorted before the search.
   * 
   * @param routeId
   * @param routes
   * @return the route or null if it was not found
   */
  public static Route findRoute(Integer routeId, List routes) {
    Route foundRoute = null;

    Route dummy = new Route(routeId);
    // Sorts the caller's list in place, so routes must be non-null and modifiable, and its order
    // changes.
    Collections.sort(routes);
    int pos = Collections.binarySearch(routes, dummy);
    if (pos >= 0) {
      foundRoute = (Route) routes.get(pos);
    }
    return foundRoute;
  }

  /**
   * Sets the stops of a route from the stop ids mapped to the route id.
   * 
   * @param stopsByRoute
   * @param stopMap
   */
  public static void attachStops(Route targetRoute, Map stopsByRoute,
      Map stopMap) {

    // Routes with no entry keep whatever stops they already had.
    if (!stopsByRoute.containsKey(targetRoute.id)) {// Check contains key
      Log.d(TAG, String.format("Route %d did not have any stops", targetRoute.id));
      return;
    }

    List stopIds = (List) stopsByRoute.get(targetRoute.id);
    List stops = new ArrayList();

    // Stop ids missing from stopMap are skipped; the route gets a new list.
    for (Integer aStopId : (List<Integer>) stopIds) {
      Stop aStop = (Stop) stopMap.get(aStopId);
      if (aStop != null) {
        stops.add(aStop);
      }
    }

    Log.d(TAG, "Route:setRouteStops, stop size: " + stops.size()
        + " for route " + targetRoute.longName);

    targetRoute.stops = stops;
  }
}
