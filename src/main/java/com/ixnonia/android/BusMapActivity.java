package com.ixnonia.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.ixnonia.android.analytics.AnalyticsTracker;
import com.ixnonia.android.maps.LocationAccuracyOverlay;
import com.ixnonia.android.model.FeedService;
import com.ixnonia.android.model.FeedType;
import com.ixnonia.android.model.ParcelableGeoPoint;
import com.ixnonia.android.model.Settings2;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.android.services.BackgroundServices;
import com.ixnonia.android.util.ArrivalParams;
import com.ixnonia.android.util.ArrivalTimesTask;
import com.ixnonia.android.util.CommonUtils;
import com.ixnonia.android.util.ErrorReporter;
import com.ixnonia.android.util.TravelerServiceConnectionListener;
import com.ixnonia.android.util.TravelerServiceHelper;
import com.ixnonia.android.view.MapItemOverlay;
import com.ixnonia.android.view.VehicleOverlay;
import com.ixnonia.android.view.RouteOverlay;
import com.ixnonia.android.view.StopCallout;
import com.ixnonia.android.view.StopOverlay;
import com.ixnonia.android.view.VehicleOverlayItem;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Stop;
import com.ixnonia.feeds.dto.Vehicle;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map of routes, stops and live vehicle positions.
 */
public class BusMapActivity extends MapActivity implements TravelerServiceConnectionListener {

  /**
   * Tag used to identify this activity in log output.
   */
  public static final String TAG = BusMapActivity.class.getSimpleName();

  WeakReference activityRef;
  Button connectionButton;
  LocationAccuracyOverlay locationOverlay;
  RouteOverlay routeOverlay;
  StopOverlay stopOverlay;

  Handler noOpHandler;

  Handler messageDataHandler;

  Handler emptyMessageHandler;

  Handler dialogStateHandler;

  WeakReference handlerRef;

  WeakReference busMapRef;

  WeakReference setupRef;

  WeakReference agencyRef;
  /**
   * Where the connection alerts report the user's answer; it holds the dialog state handler
   */
  WeakReference alertHandlerRef;
  TransitData dataModel;
  public Stop selectedStop;
  public String currentAgencyKey;
  public IxnoniaMapView mapView;
  /**
   * The overlay showing a loading spinner
   */
  protected LinearLayout loadingLayout;
  Menu optionsMenu;
  List routes;
  protected TravelerServiceHelper travelerHelper = null;
  FeedService feedService = null;
  /**
   * The local agency
   */
  private Agency localAgency = null;
  boolean firstLoad = true;
  protected boolean locationRequested = false;
  private boolean paused = false;
  boolean dialogShown = false;
  int pendingCount = 0;
  /**
   * Set while a connection or airplane-mode alert is queued or showing, so only one shows at a time
   */
  boolean connectionDialogShowing = false;
  boolean connectionVisible = false;
  boolean messageVisible = false;
  /**
   * Milliseconds of vehicle updates counted while the stop callout shows
   */
  int busLocationTimer = 0;
  /**
   * The map select bus stop callout
   */
  StopCallout stopCallout = null;
  /**
   * The currently active set of overlays rendered over the map
   */
  List overlays = null;
  /**
   * Bus vehicle marker overlay
   */
  VehicleOverlay vehicleOverlay = null;
  /**
   * The selected route IDs last shown. Used to determine if the routes have changed
   */
  private String routeKey;

  /**
   * Created during field initialisation, so this Handler is bound to the looper of the thread that
   * constructs the activity.
   */
  final Handler mainHandler = new Handler();

  protected android.support.v4.app.DialogFragment fragment = null;

  private View.OnClickListener dismissListener = new BusMapDismissClickListener(this);

  private View.OnClickListener toggleVisibilityListener = new ToggleVisibilityClickListener(this);

  /*** Broadcast receivers ***/
  /**
   * Listens for sync routes messages
   */
  public BroadcastReceiver syncRoutesReceiver = new SyncRoutesReceiver(this);

  /**
   * Listens for bus location updates
   */
  public BroadcastReceiver busLocationReceiver = new BusLocationReceiver(this);

  /**
   * Updates the connection status
   */
  public BroadcastReceiver connectionReceiver = new BusMapConnectionReceiver(this);
  protected Handler busMapHandler = new BusMapHandler(this);
  /**
   * Receiver for one-off calls
   */
  public BroadcastReceiver oneOffReceiver = new BusMapOneOffReceiver(this);

  public BroadcastReceiver agenciesReceiver = new BusMapAgenciesReceiver(this);
  public BroadcastReceiver setupReceiver = new BusMapSetupReceiver(this);
  public BroadcastReceiver stopsReceiver = new StopsBroadcastReceiver(this);
  public BroadcastReceiver arrivalReceiver = new StopPredictionsReceiver(this);

  /**
   * Logs a page view to the analytics tracker
   */
  protected static void logPageView() {

    // Nothing is tracked until at least one agency ID is known.
    List agencies = TransitData.getInstance().getAgencyIds();

    // Only fire if there are agency IDs present
    if (!agencies.isEmpty()) {
      Log.d("EZTracker", "log page view" + agencies);

      List selectedRoutes = Settings2.getSelectedRouteIds();
      List agencyIds = Settings2.getAgencyIds();

      Map customParams = new HashMap();
      // The routes parameter is left out entirely when no routes are selected. For example,
      // selected route IDs 4 and 7 are sent as "4,7".
      if (!selectedRoutes.isEmpty()) {
        customParams.put("routes", TextUtils.join(",", selectedRoutes));
      }
      AnalyticsTracker.trackEventWithAgencies("map", customParams, agencyIds);
    }

  }

  /**
   * Each call starts a new background thread. Calls are not coalesced, so repeated refreshes can
   * have several updaters running at the same time.
   */
  final void updateRouteOverlay(RouteOverlay overlay, List list) {
    new Thread(new RouteOverlayUpdater(this, overlay, list)).start();
  }

  private void showLocationDialog(String message) {
    // The dialog is not cancelable, so the user has to choose either Settings or Skip to dismiss
    // it.
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message).setCancelable(false).setPositiveButton("Settings", new BusMapLocationSettingsListener(this)).setNegativeButton("Skip", new BusMapCancelDialogListener(this));

    final AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Creates the map overlays on first use and shows the currently allowed routes
   */
  final void refreshRoutes() {
    overlays = mapView.getOverlays();
    // A null route overlay marks first use. The stop, route and vehicle overlays are always
    // created together here.
    if (routeOverlay == null) {
      stopOverlay = new StopOverlay(getResources().getDrawable(R.drawable.androidmarker),
        getResources().getDisplayMetrics().density);
      stopOverlay.mapView = mapView;
      routeOverlay = new RouteOverlay(this, stopOverlay, mapView);
      vehicleOverlay = new VehicleOverlay(getResources().getDrawable(R.drawable.androidmarker), mapView,
        getResources().getDisplayMetrics().density);
      vehicleOverlay.balloonOffset = (int) (45.0F * getResources().getDisplayMetrics().density);
      // List position sets drawing order: route lines at the bottom, then stops, then vehicles on
      // top. The location overlay is appended later, so it draws above all three.
      overlays.add(0, routeOverlay);
      overlays.add(1, stopOverlay);
      overlays.add(2, vehicleOverlay);
      // The map view gets only a weak reference to the callout.
      mapView.setStopCallout(new WeakReference<>(stopCallout));
      mapView.preLoad();
    }
    routes = loadRoutes();
    // With no allowed routes, the route lines and stop markers are cleared, and the vehicle
    // updater still runs with a null list.
    if (routes.isEmpty()) {
      if (routeOverlay != null) {
        routeOverlay.setRoutes(null);
      }
      updateRouteOverlay(routeOverlay, null);
      if (stopOverlay != null) {
        stopOverlay.clearItems();
      }
    } else {
      routeOverlay.setRoutes(routes);
      updateRouteOverlay(routeOverlay, routes);
      drawVehicles();
      mapView.preLoad();
    }
  }

  /**
   * Creates the overlays on first use and shows the current routes, stops and vehicles
   */
  static void refreshOverlays(BusMapActivity activity) {
    activity.refreshRoutes();
  }

  /**
   * Reloads the map data once the connection is back; later connection changes alert again
   */
  static void onConnected(BusMapActivity activity) {
    activity.connectionDialogShowing = false;
    activity.requestOneOffUpdate();
  }

  /**
   * Shows the routes and vehicles already loaded while fresh data is on its way
   */
  final void preloadAPIData() {
    refreshRoutes();
  }

  /**
   * Asks the feeds for fresh vehicles, routes and stops, and turns the location overlay back on
   * when the location button is checked
   */
  final void refreshFeedsAndLocation() {
    requestOneOffUpdate();
    if (locationOverlay != null && ((ToggleButton) findViewById(R.id.locationButton)).isChecked()) {
      locationOverlay.enableMyLocation();
    }
  }

  /**
   * Empties the route, stop and vehicle overlays before the stops are reloaded; the overlays stay
   * on the map
   */
  final void removeAllOverlays() {
    hideCallouts();
    if (routeOverlay != null) {
      routeOverlay.setRoutes(null);
      stopOverlay.clearItems();
      vehicleOverlay.clearItems();
    }
  }

  /**
   * Centers the map on the local agency
   */
  private void centerOnAgency() {
    final Agency center;
    // If the local agency is missing or cannot be read, the map keeps its current center and zoom.
    // Read failures are reported.
    try {
      center = dataModel.getLocalAgency();
      if (center == null) {
        return;
      }
    } catch (IOException e) {
      ErrorReporter.reportError(e);
      return;
    }
    final MapController mapController = mapView.getController();
    mapController.setCenter(center.position.point);
    mapView.preLoad();
    // The zoom level is set after centering, so the map always ends at level 15 on the agency.
    mapController.setZoom(15);
  }

  /**
   * Loads the local agency, keeping the previous one if it can't be retrieved
   */
  private Agency loadLocalAgency() {
    try {
      // If this read fails, the previously loaded agency is returned, which is null if none was
      // ever loaded.
      localAgency = dataModel.getLocalAgency();
    } catch (IOException e) {
      Log.e("ShuttleApp", "IOException, could not retrieve local agency", e);
    }
    return localAgency;
  }

  /**
   * Shows the loading overlay and requests a one-off feed update
   */
  final void requestOneOffUpdate() {
    // The loading overlay is shown before the request goes out.
    setLoadingVisible(true);
    // The feed service is given only weak references, so it does not keep this activity or its
    // handler reachable.
    handlerRef = new WeakReference(noOpHandler);
    activityRef = new WeakReference(this);
    feedService.updateFeed(handlerRef, activityRef, "one-off", ((IxnoNiaApp) getApplication()).getQueue());
  }

  public final void setLoadingVisible(boolean visible) {
    if (visible) {
      loadingLayout.setVisibility(View.VISIBLE);
    } else {
      loadingLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Hide any open callouts
   */
  private void hideCallouts() {
    if (stopCallout != null) {
      stopCallout.setVisibility(View.GONE);
    }

    if (stopOverlay != null) {
      stopOverlay.clearFocus();
    }
  }

  /**
   * Draws the latest vehicle position information onto the overlay.
   */
  protected final void drawVehicles() {
    // Nothing is drawn until refreshRoutes has made the overlays; the reload sets routes earlier.
    if (routes != null && vehicleOverlay != null) {
      Integer routeId;
      List vehicles = dataModel.vehicles;
      vehicleOverlay.clearItems();
      for (Route route : (List<Route>) routes) {
        routeId = route.id;
        for (Vehicle vehicle : (List<Vehicle>) vehicles) {
          final ParcelableGeoPoint vehiclePosition = vehicle.position;
          // Vehicles that have no position are skipped instead of being placed on the map.
          if (vehiclePosition == null) {
            continue;
          }

          // routeId is a boxed Integer. equals compares values, whereas == would compare object
          // identity.
          if (routeId.equals(vehicle.routeId)) {
            VehicleOverlayItem item = new VehicleOverlayItem(vehiclePosition);
            item.setColor(route.color);
            item.setHeading(vehicle.heading);
            item.setVehicleId(vehicle.id);
            item.setDisplayTitle(vehicle.callName);
            item.setRouteLongName(route.longName);
            item.setRouteName(route.shortName);
            // The balloon's next-stop line names the vehicle's current stop, empty when unknown.
            String nextStop = "";
            for (Stop stop : (List<Stop>) route.getStops()) {
              if (stop.id == vehicle.currentStopId) {
                nextStop = stop.name;
              }
            }
            item.setNextStopName(nextStop);
            item.setLoadFactor(vehicle.load * 100);

            vehicleOverlay.addItem(item);
          }
        }
      }
      // Forces a redraw so the newly added items appear.
      mapView.invalidate();
    }
  }

  /**
   * Kicks off background task for arrival predictions and returns immediately
   */
  final void requestArrivalPredictions() {
    // The request is skipped when no local agency can be loaded. Results arrive on the
    // "arrival_prediction_broadcast_key" broadcast, which is only received while the activity is
    // resumed.
    final Agency agency = loadLocalAgency();
    if (agency != null) {
      final ArrivalParams params = new ArrivalParams();
      params.callout = stopCallout;
      params.stop = selectedStop;
      params.agencyIds = Settings2.getAgencyIds();
      params.routes = dataModel.getRoutes();

      new ArrivalTimesTask(getApplication().getApplicationContext(), "arrival_prediction_broadcast_key",
        ((IxnoNiaApp) getApplication()).getQueue()).execute(params);
    }

  }

  /**
   * MapActivity requires this method to be overridden.
   */
  protected boolean isRouteDisplayed() {
    return false;
  }

  /**
   * Loads the allowed routes from the current routes
   *
   * @return
   */
  final List loadRoutes() {
    // Also updates the routes field that drawVehicles reads.
    routes = dataModel.filterAllowedRoutes(dataModel.getRoutes());

    return routes;
  }

  /**
   * Updates the current agency key and centers the map if the local agency changed
   *
   * @return true if the map was centered on a new agency
   */
  final boolean agencyChanged() {
    final String newAgencyKey = Settings2.getLocalAgency();
    // A null on either side counts as a change. A null new key clears the stored key but does not
    // center the map.
    if (currentAgencyKey == null || newAgencyKey == null || !currentAgencyKey.equals(newAgencyKey)) {
      currentAgencyKey = newAgencyKey;
      if (currentAgencyKey != null) {
        centerOnAgency();
        return true;
      }
    }
    return false;
  }

  /**
   * Updates the route key and centers the map if the selected routes changed
   *
   * @return true if the map was centered for new routes
   */
  final boolean routesChanged() {
    // Selected route IDs are joined in their listed order, so [3,12] gives "3,12" and [12,3] gives
    // a different key.
    String newRouteKey = TextUtils.join(",", Settings2.getSelectedRouteIds());
    // An empty selection becomes null, so clearing all routes never triggers centering.
    if (newRouteKey.length() == 0) {
      newRouteKey = null;
    }
    if (routeKey == null || newRouteKey == null || !routeKey.equals(newRouteKey)) {
      routeKey = newRouteKey;
      if (routeKey != null) {
        centerOnAgency();
        return true;
      }
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    // Only request code 4 returning RESULT_CANCELED is handled. If a GPS or network provider is
    // now enabled, location display is turned on as if the button had been pressed.
    if ((requestCode == 4) && (resultCode == RESULT_CANCELED)) {
      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        ToggleButton ll = (ToggleButton) findViewById(R.id.locationButton);
        ll.setChecked(true);
        toggleShowUser(ll);
      }
    }
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Instantiate the traveler service helper to manage binding
    // to and unbinding from service
    travelerHelper = TravelerServiceHelper.forActivity(this);

    dataModel = TransitData.getInstance();
    com.google.android.a.a.a.a.a().a((Context) this);

    feedService = FeedService.getInstance();
    currentAgencyKey = Settings2.getLocalAgency();
    noOpHandler = new NoOpHandler(this);
    messageDataHandler = new MessageDataHandler(this);
    emptyMessageHandler = new EmptyMessageHandler(this);
    dialogStateHandler = new DialogStateHandler(this);
    final WeakReference mapHandlerRef = new WeakReference(busMapHandler);
    final WeakReference activityReference = new WeakReference(this);

    final FeedService feeds = FeedService.getInstance();
    final IxnoNiaApp app = ((IxnoNiaApp) getApplication());
    final com.android.volley.RequestQueue queue = app.getQueue();
    // The agencies feed is requested before the layout is inflated. Its result is broadcast on
    // "agencies_broadcast_key", which agenciesReceiver only receives after onResume registers it.
    feeds.startFeed(FeedType.AGENCY_FEEDTYPE, null, mapHandlerRef, activityReference, false, "agencies_broadcast_key", queue);

    try {
      final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Associate UI elements
      final FrameLayout mapLayout = (FrameLayout) inflater.inflate(R.layout.map, null);
      setContentView(mapLayout);
      mapView = (IxnoniaMapView) findViewById(R.id.mapview);
      mapView.setBuiltInZoomControls(true);
      // setLayerType only exists from API 11 onward, so older devices skip this call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        mapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      connectionButton = (Button) findViewById(R.id.connectionMsg);
      connectionButton.setOnClickListener(dismissListener);

      loadingLayout = (LinearLayout) findViewById(R.id.loadingMsg);
      stopCallout = (StopCallout) inflater.inflate(R.layout.stop_callout, null);

      // Roboto is not built into the system before API 14, so the callout's fonts are loaded from
      // assets on those versions.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        Typeface lightFace = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Typeface regularFace = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface boldFace = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        Typeface condensedBoldFace = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
        stopCallout.setRegularBoldFace(boldFace);
        stopCallout.setRegularFace(regularFace);
        stopCallout.setCondensedBoldFace(condensedBoldFace);
        stopCallout.setLightFace(lightFace);

      }
      stopCallout.setVisibility(View.INVISIBLE);
      stopCallout.setArrivalPredictionsEnabled(true);
      // The callout is added last, so it sits above the map in the frame layout.
      mapLayout.addView(stopCallout);
    } catch (final Exception e) {
      // Any failure while setting up the UI is reported and the activity closes.
      ErrorReporter.reportError(e);
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // The menu is kept so that the hardware menu key can open the overflow later.
    this.optionsMenu = menu;
    MenuItem item = menu.findItem(R.id.routes_action);

    if (item != null) {
      item.setVisible(false);
      item.setEnabled(false);
    }

    item = menu.findItem(R.id.announcement_action);

    if (item != null) {
      item.setVisible(false);
      item.setEnabled(false);
    }


    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Launches the options menu if one is available
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {

      case KeyEvent.KEYCODE_MENU:
        if (optionsMenu == null) {
          // The window makes the menu when it first opens; onCreateOptionsMenu keeps it.
          openOptionsMenu();
        }
        if (optionsMenu != null) {
          // The key event is still passed on to the superclass after the overflow opens.
          optionsMenu.performIdentifierAction(R.id.menu_overflow, 0);
        }
        break;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The steps here reverse onResume. Every receiver unregistered here must have been registered
    // in onResume, because unregisterReceiver throws IllegalArgumentException for a receiver that
    // was never registered.
    travelerHelper.unbind();
    hideCallouts();

    if (this.locationOverlay != null) {
      this.locationOverlay.disableMyLocation();
    }

    // Background services and pending feed requests are stopped while the map is not visible.
    BackgroundServices.stop(this);
    feedService.cancelAll();
    unregisterReceiver(connectionReceiver);
    unregisterReceiver(syncRoutesReceiver);
    unregisterReceiver(busLocationReceiver);
    unregisterReceiver(agenciesReceiver);
    unregisterReceiver(setupReceiver);
    unregisterReceiver(oneOffReceiver);
    unregisterReceiver(stopsReceiver);
    unregisterReceiver(arrivalReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    travelerHelper.bind();
    logPageView();

    registerReceiver(busLocationReceiver, new IntentFilter("msg_update_bus_location"));
    IntentFilter connectionFilter = new IntentFilter("connection_changed_key");
    connectionFilter.addAction("airplane_mode_changed_key");
    registerReceiver(connectionReceiver, connectionFilter);
    registerReceiver(syncRoutesReceiver, new IntentFilter("sync_routes_broadcast_key"));
    registerReceiver(agenciesReceiver, new IntentFilter("agencies_broadcast_key"));
    registerReceiver(setupReceiver, new IntentFilter("setup_broadcast_key"));
    registerReceiver(oneOffReceiver, new IntentFilter("one-off"));
    registerReceiver(stopsReceiver, new IntentFilter("stops_broadcast_key"));
    registerReceiver(arrivalReceiver, new IntentFilter("arrival_prediction_broadcast_key"));

    BackgroundServices.start(this);
    paused = false;
    // Location updates are re-enabled, and ErrorReporter.visibleActivity is set, only when a
    // network is available and airplane mode is off.
    if (CommonUtils.isNetworkAvailable(this) && !CommonUtils.isAirplaneModeOn(this)) {
      if (((ToggleButton) findViewById(R.id.locationButton)).isChecked()) {
        if (locationOverlay != null) {
          locationOverlay.enableMyLocation();
        }
      }
      ErrorReporter.visibleActivity = this;
    }
  }

  /**
   * Lifecycle event functions
   * Start/Stop callbacks for the analytics tracker
   */
  @Override
  public void onStart() {
    super.onStart();
    com.google.android.a.a.a.a.a().a(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    com.google.android.a.a.a.a.a().c();
  }

  public void toggleShowUser(View v) {
    // Open callouts are hidden first so that they do not sit over the location view.
    hideCallouts();
    final ToggleButton myLocButton = (ToggleButton) v;
    if (overlays == null) {
      overlays = mapView.getOverlays();
    }

    /**
     * Draw the overlay for displaying the user's location
     */
    if (locationOverlay == null) {
      // The location overlay is created lazily and appended after the route, stop and vehicle
      // overlays, so it draws on top of them.
      locationOverlay = new LocationAccuracyOverlay(this, mapView);
      overlays.add(locationOverlay);
    }
    if (myLocButton.isChecked()) {
      if (locationOverlay.enableMyLocation()) {
        if (!overlays.contains(locationOverlay)) {
          overlays.add(locationOverlay);
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GPS dialog is shown even when location was enabled through another provider.
        // Centering still waits for the first fix.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          showLocationDialog("For the most accurate location enable Use GPS satellites in settings.");
        }
          locationOverlay.runOnFirstFix(new BusMapCenterLocationRunnable(this));
      } else {
        // When no location source can be enabled, the button is reset to unchecked so that it
        // matches the real state.
        showLocationDialog("Please enable a My Location source in settings.");
        myLocButton.setChecked(false);
      }
    } else {
      locationOverlay.disableMyLocation();
      // The overlay is removed while location display is off and re-added the next time it is
      // enabled.
      if (overlays.contains(locationOverlay)) {
        overlays.remove(locationOverlay);
      }
    }
  }

}
