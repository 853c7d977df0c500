/*
 * Turns the settings collected in an ApiUrlBuilder into an API request URL, produced by toString.
 * The constructor copies each builder field once; the ID lists are assigned by reference, so they
 * are the same list objects the builder holds. toString builds the scheme, host, optional path and
 * version, and endpoint, then adds query parameters chosen by the endpoint name, the non-empty ID
 * lists and the flags that are set. Parameters are gathered in a HashMap, so their order in the
 * query string is not fixed.
 */
package com.ixnonia.android.transdata.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * These can be used to programmatically generate URLs to the API
 * from the values collected in an ApiUrlBuilder.
 *
 */
public class ApiUrl {

  private static final String TAG = ApiUrl.class.getSimpleName();

  private final String host;
  private final String path;
  private final int version;
  private final String endpoint;
  private final boolean mobileOnly;
  private final ArrayList agencyIds;
  private final ArrayList vehicleIds;
  private final ArrayList routeIds;
  private final ArrayList stopIds;
  private final String routeStops;
  private final boolean useHttps;
  private final boolean includeContents;
  private final boolean includeSegments;
  private final boolean includeStops;
  private final String org;
  private final String type;
  private final String comments;
  private final String os;
  private final String model;
  private final String ver;
  private final String email;
  private final boolean includeArrivals;
  /**
   * Copies every field from the builder; the four lists are shared with it, not copied.
   */
  ApiUrl( ApiUrlBuilder builder )
  {
    host = builder.host;
    path = builder.path;
    version = builder.version;
    endpoint = builder.endpoint;
    mobileOnly = builder.mobileOnly;
    agencyIds = builder.agencyIds;
    vehicleIds = builder.vehicleIds;
    routeIds = builder.routeIds;
    stopIds = builder.stopIds;
    routeStops = builder.routeStops;
    useHttps = builder.useHttps;
    includeContents = builder.includeContents;
    includeSegments = builder.includeSegments;
    includeStops = builder.includeStops;
    includeArrivals = builder.includeArrivals;
    org = builder.org;
    type = builder.type;
    comments = builder.comments;
    os = builder.os;
    model = builder.model;
    ver = builder.ver;
    email = builder.email;
  }

  /**
   * Comma-joins the elements in list order, e.g. ["a","b"] gives "a,b"; an empty list gives null
   * rather than an empty string.
   */
  private static String joinStrings( List strings )
  {
    String joined = null;

    for ( String str : (List<String>)strings ) {

      if ( joined == null ) {

        joined = String.valueOf( str );

      } else {

        joined += ","+str;
      }

    }
    return joined;

  }

  /**
   * Same joining as joinStrings for Integer elements, e.g. [3,7] gives "3,7"; an empty list
   * returns null.
   */
  private static String joinIntegers( List ints )
  {
    String joined = null;

    for ( Integer c : (List<Integer>)ints ) {

      if ( joined == null ) {

        joined = String.valueOf( c );

      } else {

        joined += ","+c;

      }

    }

    return joined;

  }


  @Override
  public String toString()
  {

    StringBuilder url = new StringBuilder( this.host + "/" );

    if ( this.path != null ) {

      url.append( path ).append( "/" );

    }

    // No version segment is written when version is 0 or negative; 1000 is written as "1.0", any
    // other positive value as its plain number.
    if ( this.version > 0 ) {
      // 1000 stands for API version 1.0
      if ( this.version == 1000 ) {
        url.append( "1.0" ).append( "/" );
      } else {
        url.append( this.version ).append( "/" );
      }
    }

    // The scheme is inserted at index 0 last, after host, path and version are already in the
    // builder.
    url.insert( 0, ((useHttps) ? "https" : "http") + "://" );

    HashMap params = new HashMap();
    // Without an endpoint no endpoint-specific parameters are added; mobile_only and contents are
    // always written, as "true" or "false", for their endpoints.
    if ( this.endpoint != null ) {

      url.append( this.endpoint );

      if ( this.endpoint.compareTo( "agencies" ) == 0 ) {
        params.put( "mobile_only", ( mobileOnly ) ? "true" : "false" );
      }

      if ( this.endpoint.compareTo( "announcements" ) == 0 ) {
        params.put( "contents", ( includeContents ) ? "true" : "false" );
      }

      // Only comments, email, os and model are URL-encoded as UTF-8, so those four must be
      // non-null here; org, type and ver go in unencoded.
      if ( this.endpoint.compareTo( "appuser-feedback" ) == 0 ) {

        params.put( "org", org );
        params.put( "type", type );

        try {
          params.put( "comments", URLEncoder.encode( comments, "UTF-8" ) );
          params.put( "email", URLEncoder.encode( email, "UTF-8" ) );
          params.put( "os", URLEncoder.encode( os, "UTF-8" ) );
          params.put( "model", URLEncoder.encode( model, "UTF-8" ) );
        } catch ( UnsupportedEncodingException e ) {
          e.printStackTrace();
        }


        params.put( "ver", ver );
      }

    }

    // The lists are raw, so agencyIds must hold Strings and the other three Integers, or the
    // casting loops in the join helpers throw ClassCastException.
    if ( agencyIds.size() > 0 ) {
      params.put( "agencies", ApiUrl.joinStrings( agencyIds ) );
    }

    // When routeIds or vehicleIds is non-empty, endpoint must be non-null because it is compared;
    // the arrivals endpoint takes the singular route_id and vehicle_id keys, others take routes
    // and vehicles.
    if ( routeIds.size() > 0 ) {
      if ( this.endpoint.compareTo( "arrivals" ) == 0 ) {
        params.put( "route_id", ApiUrl.joinIntegers( routeIds ) );
      } else {
        params.put( "routes", ApiUrl.joinIntegers( routeIds ) );
      }
    }

    if ( vehicleIds.size() > 0 ) {
      if ( this.endpoint.compareTo( "arrivals" ) == 0 ) {
        params.put( "vehicle_id", ApiUrl.joinIntegers( vehicleIds ) );
      } else {
        params.put( "vehicles", ApiUrl.joinIntegers( vehicleIds ) );
      }
    }

    // stop_id is added for any endpoint once stopIds is non-empty.
    if ( stopIds != null && stopIds.size() > 0 ) {
      params.put( "stop_id", ApiUrl.joinIntegers( stopIds ) );
    }

    if ( routeStops != null ) {
      params.put( "route_stops", routeStops );
    }


    // These three flags add a parameter only when true; false leaves the key out entirely.
    if ( includeSegments )
      params.put( "include_segments", "true" );

    if ( includeStops )
      params.put( "include_stops", "true" );

    if ( includeArrivals ) {
      params.put( "include_arrivals", "true" );
    }


    // The first pair gets "?" and each later pair "&"; a null value is concatenated as the text
    // "null", e.g. an unset org gives "org=null".
    if ( params.size() > 0 ) {
      String paramsString = "";
      Set<Map.Entry<String, String>> entrySet = params.entrySet();
      for ( Map.Entry<String, String> entry : entrySet ) {
        paramsString += ( ( paramsString.length() == 0 ) ? "?" : "&" ) + entry.getKey() + "=" + entry.getValue();
      }

      url.append( paramsString );
    }

    return url.toString();

  }

}
