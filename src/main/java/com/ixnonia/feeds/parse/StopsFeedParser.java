package com.ixnonia.feeds.parse;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.feeds.dto.RouteStops;
import com.ixnonia.feeds.dto.Stop;
import com.ixnonia.feeds.model.StopsFeed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the stops feed into a StopsFeed: routes holding stop ids, plus the stops
 * themselves.
 */
public final class StopsFeedParser extends FeedParser {

    public static StopsFeed parseStopsFeed(String json) {
    	JsonParser parser = FeedParser.createParser(json);
    	if (parser == null) {
    		return null;
    	}

        // This is null only on a parse failure. A false "success" is stored, not thrown. A missing
        // "routes" or "stops" field leaves that feed field unset.
        StopsFeed feed = null;
        try {
            // Ensure we're starting with an object at the root level.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException("Root should be object: quiting.", null);
            }

            // Read through all the fields and pick out the ones that we care about.
            feed = new StopsFeed();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken(); // read the field value

                if (fieldName.equals("success")) {
                    feed.success = parser.getBooleanValue();
                } else if (fieldName.equals("routes")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }

                    List<RouteStops> routeStops = new ArrayList<RouteStops>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        routeStops.add(parseRouteStops(parser));
                    }
                    feed.routes = routeStops;
                } else if (fieldName.equals("stops")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }

                    List<Stop> stops = new ArrayList<Stop>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        stops.add(parseStop(parser));
                    }
                    feed.stops = stops;
                } else {
                    skipValue(parser);
                }
            }
        } catch (JsonParseException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            feed = null;
        } catch (IOException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            feed = null;
        }

        // Close the parser and return the feed.
        try {
        	// The parser is closed on both paths. A close failure is only logged.
        	parser.close();
        } catch (final Exception e) {
        	Log.w("IxnoNia.Feeds", "Unable to close JSON parser.", e);
        }
        return feed;
    }

    /**
     * The parser must be on the stop's START_OBJECT. Absent fields keep the defaults of a new
     * Stop.
     */
    private static Stop parseStop(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Stop stop = new Stop();

        // Read through all the fields and pick out the ones that we care about.
        String fieldName;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName == "id") {
                stop.id = parser.getIntValue();
            } else if (fieldName == "code") {
                String code = parser.getText();
                // An empty code is stored as null, so a code read here is either null or
                // non-empty.
                if (TextUtils.isEmpty(code)) {
                    stop.code = null;
                } else {
                    stop.code = code;
                }
            } else if (fieldName == "name") {
                stop.name = parser.getText();
            } else if (fieldName == "position") {
                // The position is a [latitude, longitude] array that parseGeoPoint converts to
                // microdegrees.
                stop.position = parseGeoPoint(parser);
            } else {
                skipValue(parser);
            }
        }

        return stop;
    }

    /**
     * The parser must be on the route's START_OBJECT. "stops" holds stop ids only, and the Stop
     * objects come from the root "stops" array.
     */
    private static RouteStops parseRouteStops(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        RouteStops route = new RouteStops();

        // Read through all the fields and pick out the ones that we care about.
        String fieldName;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName == "id") {
                route.id = parser.getIntValue();
            } else if (fieldName == "stops") {
                route.stopIds = parseIntList(parser);
            } else {
                skipValue(parser);
            }
        }

        return route;
    }
}
