package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.android.maps.GeoPoint;
import com.ixnonia.android.model.ParcelableGeoPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers for the feed parsers. Each helper expects the parser on a value's first token and
 * leaves it on that value's last token, so the caller's next nextToken() moves past the value.
 */
public class FeedParser {

    /**
     * Returns null when json is null or the parser cannot be created, and callers treat that as no
     * result. The returned parser has not read any token yet.
     */
    public static JsonParser createParser(String json) {
        JsonParser parser = null;
        if (json != null) {
            try {
                JsonFactory jsonFactory = new JsonFactory();
                parser = jsonFactory.createJsonParser(json);
            } catch (JsonParseException e) {
                Log.w("IxnoNia.Feeds", "Failed to create a JsonParser for string", e);
            } catch (IOException e) {
                Log.w("IxnoNia.Feeds", "Failed to create a JsonParser for string", e);
            }
        }
        return parser;
    }

    /**
     * Reads a [latitude, longitude] pair in degrees and stores microdegrees, so 35.5 becomes
     * 35500000. The multiply is done in float, which keeps only about seven significant digits.
     */
    public static ParcelableGeoPoint parseGeoPoint(JsonParser parser) throws IOException {
        // Expect to be at the start of a geopoint array.
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException("Expected the start of an array, not " + parser.getCurrentToken(), null);
        }

        // Read the latitude
        parser.nextToken();
        Float lat = parser.getFloatValue();

        // Read the longitude
        parser.nextToken();
        Float lon = parser.getFloatValue();

        // We should be at the end of the array.
        if (parser.nextToken() != JsonToken.END_ARRAY) {
            throw new JsonParseException("Expected the end of an array", null);
        }

        return new ParcelableGeoPoint(new GeoPoint(Math.round(lat * 1E6f), Math.round(lon * 1E6f)));
    }

    public static List parseStringList(JsonParser parser) throws IOException {
        // Expect to be at the start of a list of strings.
        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JsonParseException("Expected the start of an array, not " + parser.getCurrentToken(), null);
        }

        // Read the strings until we get to the end of the array.
        List entries = new ArrayList<Object>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            String entry = parser.getText();
            entries.add(entry);
        }

        return entries;
    }

    /**
     * Precondition: the parser is on START_ARRAY, and unlike parseStringList this is not checked.
     * Every element must be numeric.
     */
    public static List parseIntList(JsonParser parser) throws IOException {
        // Read the integers until we get to the end of the array.
        List entries = new ArrayList<Object>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            int entry = parser.getIntValue();
            entries.add(entry);
        }

        return entries;
    }

    /**
     * On a container this advances to the matching end token. On a scalar it does nothing, because
     * the parser already sits on its only token.
     */
    public static void skipValue(JsonParser parser) throws IOException {
        switch (parser.getCurrentToken()) {
            case START_ARRAY:
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    // Skip nested arrays and objects whole.
                    parser.skipChildren();
                }
                break;

            case START_OBJECT:
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    // Step from the field name to its value, then skip that value whole.
                    parser.nextToken();
                    parser.skipChildren();
                }
                break;
        }
    }
}
