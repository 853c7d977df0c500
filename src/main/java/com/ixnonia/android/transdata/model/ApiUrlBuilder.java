/*
 * Collects the settings that ApiUrl reads when build() passes this builder to it. The constructor
 * fixes host, path and endpoint, sets version to 0 so no version segment is written, and starts
 * with empty ID lists, false flags and null strings. The remaining fields are package-private and
 * mutable, so code in this package sets them before calling build(), and ApiUrl shares the same
 * list objects.
 */
package com.ixnonia.android.transdata.model;

import java.util.ArrayList;

public final class ApiUrlBuilder {

  final String host;
  final String path;
  final int version;
  final String endpoint;

  boolean mobileOnly;
  ArrayList agencyIds;
  ArrayList routeIds;
  ArrayList vehicleIds;
  ArrayList stopIds;
  String routeStops;
  boolean useHttps;
  boolean includeContents;
  boolean includeSegments;
  boolean includeStops;
  String org;
  String type;
  String comments;
  String os;
  String model;
  String ver;
  String email;
  boolean includeArrivals;


  public ApiUrlBuilder( String host, String path, String endpoint ) {
    this.mobileOnly = false;
    this.agencyIds = new ArrayList();
    this.routeIds = new ArrayList();
    this.vehicleIds = new ArrayList();
    this.stopIds = new ArrayList();
    this.routeStops = null;
    this.useHttps = false;
    this.includeContents = false;
    this.includeSegments = false;
    this.includeStops = false;
    this.includeArrivals = false;

    this.org = null;
    this.type = null;
    this.comments = null;
    this.os = null;
    this.model = null;
    this.ver = null;
    this.email = null;

    this.host = host;
    this.path = path;
    this.version = 0;
    this.endpoint = endpoint;

  }

  public final ApiUrl build() {
    return new ApiUrl( this );
  }
}
