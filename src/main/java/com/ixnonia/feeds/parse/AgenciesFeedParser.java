package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.feeds.dto.Agency;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the agencies feed: a root object with "success" and "agencies" fields. Other root fields
 * are skipped.
 */
public final class AgenciesFeedParser extends FeedParser {

    /**
     * Reads the list of available agencies from the provided JSON string.
     *
     * @param json JSON data to read
     * @return list of agencies
     */
    public static List<Agency> parseAgencies(String json) {
        JsonParser parser = FeedParser.createParser(json);
        if (parser == null) {
            return null;
        }

        // This stays null on any parse failure or when "success" is false, even if agencies were
        // already read. A feed without an "agencies" field yields an empty list.
        List<Agency> agencies = null;
        try {
            // Ensure we're starting with an object at the root level.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException("Root should be object: quiting.", null);
            }

            // Read through all the fields and parse the ones that we care about.
            agencies = new ArrayList<Agency>();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                // The current token is FIELD_NAME here. After the next call it is the value, and
                // each branch must consume that value fully so the loop lands on the next field or
                // on END_OBJECT.
                String fieldName = parser.getCurrentName();
                parser.nextToken(); // read the field value

                if (fieldName.equals("success")) {
                    // Die if success was false.
                    if (!parser.getBooleanValue()) {
                        // Thrown as IOException so the catch below discards everything parsed so
                        // far, whatever the field order.
                        throw new IOException("Success was false.");
                    }
                } else if (fieldName.equals("agencies")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }

                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        agencies.add(parseAgency(parser));
                    }
                } else {
                    skipValue(parser);
                }
            }
        } catch (JsonParseException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            agencies = null;
        } catch (IOException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            agencies = null;
        }

        // Close the parser and return the list of agencies.
        try {
            // The parser is closed on both the success and the failure path. A close failure is
            // only logged.
            parser.close();
        } catch (final Exception e) {
            Log.w("IxnoNia.Feeds", "Unable to close JSON parser.", e);
        }
        return agencies;
    }

    /**
     * The parser must be on the agency's START_OBJECT. Fields absent from the JSON keep the
     * defaults of a new Agency.
     */
    private static Agency parseAgency(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Agency agency = new Agency();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value
            if (fieldName.equals("id")) agency.id = parser.getIntValue();
            else if (fieldName.equals("long_name")) agency.longName = parser.getText();
            else if (fieldName.equals("short_name")) agency.shortName = parser.getText();
            else if (fieldName.equals("name")) agency.name = parser.getText();
            else if (fieldName.equals("location")) agency.location = parser.getText();
            else if (fieldName.equals("position")) agency.position = parseGeoPoint(parser);
            else if (fieldName.equals("affiliated_agencies")) agency.affiliatedAgencies = parseStringList(parser);
            else skipValue(parser);
        }

        return agency;
    }
}
