package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.feeds.dto.Announcement;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AnnouncementsFeedParser extends FeedParser {
    /**
     * Text this pattern cannot parse goes to the fallback date in parseDate.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    /**
     * Reads a list of service announcements from the provided JSON string.
     *
     * @param json JSON data to read
     * @return list of service announcements
     */
    public static List<Announcement> parseAnnouncements(String json) {
        // Times the parse and logs the elapsed milliseconds at debug level. The result is returned
        // unchanged, including null.
        long time = System.currentTimeMillis();
        List<Announcement> announcements = readAnnouncements(json);
        time = System.currentTimeMillis() - time;

        Log.d("IxnoNia.Feeds", String.format("Deserializing AnnouncementsFeed took %dms", time));
        return announcements;
    }

    private static List<Announcement> readAnnouncements(String json) {
        JsonParser parser = FeedParser.createParser(json);
        if (parser == null) {
            return null;
        }

        // This is null on any parse failure or when "success" is false. Without an "announcements"
        // field the list is empty.
        List<Announcement> announcements = null;
        try {
            // Ensure we're starting with an object at the root level.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new JsonParseException("Root should be object: quiting.", null);
            }

            // Read through all the fields and parse the ones that we care about.
            announcements = new ArrayList<Announcement>();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = parser.getCurrentName();
                parser.nextToken(); // read the field value

                if (fieldName.equals("success")) {
                    // Die if success was false.
                    if (!parser.getBooleanValue()) {
                        throw new IOException("Success was false.");
                    }
                } else if (fieldName.equals("announcements")) {
                    // Expect to be at the start of an array
                    if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
                        throw new JsonParseException("Expected the start of an array", null);
                    }

                    // Read each announcement in the array.
                    announcements = new ArrayList<Announcement>();
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        announcements.add(parseAnnouncement(parser));
                    }
                } else {
                    skipValue(parser);
                }
            }
        } catch (JsonParseException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            announcements = null;
        } catch (IOException e) {
            // If the data fails to parse, return null.
            e.printStackTrace();
            announcements = null;
        }

        // Close the parser and return the list of announcements.
        try {
            parser.close();
        } catch (final Exception e) {
            Log.w("IxnoNia.Feeds", "Unable to close JSON parser.", e);
        }
        return announcements;
    }

    /**
     * Never returns null: a null or unparseable date yields a fixed date far in the past. The
     * deprecated Date constructor takes the year minus 1900 and a zero-based month, hence the
     * offsets below.
     */
    private static Date parseDate(String date) {
        try {
            if (date != null) {
                return dateFormat.parse(date);
            }
        } catch (ParseException e) {
            Log.e("IxnoNia.Feeds", "Unable to parse date " + date, e);
        }

        // Return an arbitrary date long in the past to ensure that this announcement
        // will not be considered recent.
        return new Date(1955 - 1900, 11 - 1, 5);
    }

    /**
     * The parser must be on the announcement's START_OBJECT. Absent fields keep the defaults of a
     * new Announcement.
     */
    private static Announcement parseAnnouncement(JsonParser parser) throws IOException {
        // Expect to be at the start of an object
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException("Expected the start of an object, not " + parser.getCurrentToken(), null);
        }

        Announcement announcement = new Announcement();

        // Read through all the fields and pick out the ones that we care about.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = parser.getCurrentName();
            parser.nextToken(); // read the field value

            if (fieldName.equals("id")) {
                announcement.id = parser.getIntValue();
            } else if (fieldName.equals("title")) {
                announcement.title = parser.getText();
            } else if (fieldName.equals("date")) {
                // A bad date never fails the feed. It only gets the fallback date.
                announcement.date = parseDate(parser.getText());
            } else if (fieldName.equals("agency_id")) {
                announcement.agencyId = parser.getIntValue();
            } else if (fieldName.equals("urgent")) {
                announcement.urgent = parser.getBooleanValue();
            } else if (fieldName.equals("has_content")) {
                announcement.hasContent = parser.getBooleanValue();
            } else if (fieldName.equals("html")) {
                // This branch never stores null: a JSON null becomes an empty string, and other text
                // is trimmed of surrounding whitespace.
                String message = parser.getValueAsString();
                if (message == null) {
                    announcement.html = "";
                } else {
                    announcement.html = message.trim();
                }
            } else {
                skipValue(parser);
            }
        }

        return announcement;
    }
}
