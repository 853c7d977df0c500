package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.android.util.PolylineDecoder;
import com.ixnonia.feeds.dto.AgencyRoutes;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Segment;
import com.ixnonia.feeds.model.SetupFeed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses the setup feed: agencies with their routes, plus the segments those routes refer to by
 * id.
 */
public final class SetupFeedParser extends FeedParser {

    public static SetupFeed parseSetupFeed(String json) {
        JsonParser parser = FeedParser.createParser(json);
        if (parser == null) {
            return null;
        }

        // This is null only on a parse failure. Unlike the agencies and arrivals parsers, a false
        // "success" is stored in the feed instead of discarding it. A missing "agencies" or
        // "segments" field leaves that feed field unset.
        SetupFeed feed = null;
        try {
            // Ensure we're starting with an object at the root level.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException("Root should be object: quiting.", null);
            }

            // Read through all the fields and pick out the ones that we care about.
            feed = new SetupFeed();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken(); // read the field value

                if (fieldName.equals("success")) feed.success = parser.getBooleanValue();
                else if (fieldName.equals("agencies")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }
                    List<AgencyRoutes> agencies = new ArrayList<AgencyRoutes>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        agencies.add(parseAgencyRoutes(parser));
                    }
                    feed.agencies = agencies;
                } else if (fieldName.equals("segments")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }
                    List<Segment> segments = new ArrayList<Segment>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        segments.add(parseSegment(parser));
                    }
                    // Segments are stored in Segment's natural order, not in the order they appear
                    // in the JSON.
                    Collections.sort(segments);
                    feed.segments = segments;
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
     * The parser must be on the agency's START_OBJECT. Absent fields keep the defaults of a new
     * AgencyRoutes.
     */
    private static AgencyRoutes parseAgencyRoutes(JsonParser parser)
            throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        AgencyRoutes agency = new AgencyRoutes();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName.equals("id")) {
                agency.id = parser.getIntValue();
            } else if (fieldName.equals("routes")) {
                // Expect to be at the start of an array
                if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                    throw new JsonParseException("Expected the start of an array", null);
                }

                List<Route> routes = new ArrayList<Route>();
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    routes.add(parseRoute(parser));
                }
                agency.routes = routes;
            } else {
                skipValue(parser);
            }
        }

        return agency;
    }

    /**
     * The parser must be on the segment's START_OBJECT. "points" and "levels" hold encoded text
     * that is handed to PolylineDecoder.
     */
    private static Segment parseSegment(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Segment segment = new Segment();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName.equals("id")) {
                segment.id = parser.getIntValue();
            }

            if (fieldName.equals("points")) {
                segment.points = PolylineDecoder.decodePolyline(parser.getText());
            }

            if (fieldName.equals("levels")) {
                segment.levels = PolylineDecoder.decodeIntegers(parser.getText());
            } else {
                skipValue(parser);
            }
        }

        return segment;
    }

    /**
     * The parser must be on the route's START_OBJECT. Absent fields keep the defaults of a new
     * Route.
     */
    private static Route parseRoute(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Route route = new Route();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName.equals("id")) {
                route.id = parser.getIntValue();
            } else if (fieldName.equals("long_name")) {
                route.longName = parser.getText();
            } else if (fieldName.equals("short_name")) {
                route.shortName = parser.getText();
            } else if (fieldName.equals("color")) {
                // Colors are hex RGB text without a prefix, and the high byte is forced to ff. For
                // example, "3366cc" becomes 0xff3366cc, and a JSON null gives 0. Text that is not
                // hex, or that exceeds int range such as "ffffffff", throws NumberFormatException.
                // The IOException catches do not handle it, so it reaches the caller.
                String colorString = parser.getValueAsString();
                if (colorString == null) {
                    route.color = 0;
                } else {
                    // Hex RGB with full opacity.
                    route.color = Integer.parseInt(colorString, 16) | 0xff000000;
                }
            } else if (fieldName.equals("text_color")) {
                // This follows the same rule as color: the alpha is forced to ff and a JSON null
                // gives 0.
                String colorString = parser.getValueAsString();
                if (colorString == null) {
                    route.textColor = 0;
                } else {
                    route.textColor = Integer.parseInt(colorString, 16) | 0xff000000;
                }
            } else if (fieldName.equals("segments")) {
                // Only segment ids are stored here. The Segment data is read separately from the
                // root "segments" array.
                route.segmentIds = parseIntList(parser);
            } else {
                skipValue(parser);
            }
        }

        return route;
    }
}
