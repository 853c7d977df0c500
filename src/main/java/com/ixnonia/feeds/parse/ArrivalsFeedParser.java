package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.feeds.dto.Arrival;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the arrivals feed: a root object with "success" and "arrivals" fields. Other root fields
 * are skipped.
 */
public final class ArrivalsFeedParser extends FeedParser {

    public static List<Arrival> parseArrivals(String json) {
    	JsonParser parser = FeedParser.createParser(json);
    	if (parser == null) {
    		return null;
    	}
    	
        // This is null on any parse failure or when "success" is false. It is an empty list when
        // the feed has no "arrivals" field.
        List<Arrival> arrivals = null;
        try {
            // Ensure we're starting with an object at the root level.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException("Root should be object: quiting.", null);
            }

            // Read through all the fields and pick out the ones that we care about.
            arrivals = new ArrayList<Arrival>();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken(); // read the field value

                if (fieldName.equals("success")) {
                    if (!parser.getBooleanValue()) {
                        // Thrown as IOException so the catch below discards arrivals already read,
                        // whatever the field order.
                        throw new IOException("Success was false.");
                    }
                } else if (fieldName.equals("arrivals")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }
                    
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        arrivals.add(parseArrival(parser));
                    }
                } else {
                    skipValue(parser);
                }
            }
        } catch (JsonParseException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            arrivals = null;
        } catch (IOException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            arrivals = null;
        }

        // Close the parser and return the list of arrivals.
        try {
        	// The parser is closed on both paths. A close failure is only logged and does not
        	// change the result.
        	parser.close();
        } catch (final Exception e) {
        	Log.w("IxnoNia.Feeds", "Unable to close JSON parser.", e);
        }
        return arrivals;
    }

    /**
     * The parser must be on the arrival's START_OBJECT. Ids are read as int and the timestamp as
     * long. Absent fields keep the defaults of a new Arrival.
     */
    private static Arrival parseArrival(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Arrival arrival = new Arrival();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName.equals("route_id"))       arrival.routeId = parser.getIntValue();
            else if (fieldName.equals("stop_id"))   arrival.stopId = parser.getIntValue();
            else if (fieldName.equals("vehicle_id"))arrival.vehicleId = parser.getIntValue();
            else if (fieldName.equals("timestamp")) arrival.timestamp = parser.getLongValue();
            else skipValue(parser);
        }
        
        return arrival;
    }
}
