/*
 * Turns the JSON text of an update response into an UpdateFeed using Jackson's streaming parser.
 * parse times the work and logs it. parseFeed walks the root object, dispatches on field names and
 * hands each element of the vehicles array to parseVehicle. createParser, parseIntList,
 * parseGeoPoint and skipValue come from FeedParser. A JSON or I/O failure yields null, and the
 * parser is closed after both success and these failures.
 */
package com.ixnonia.feeds.parse;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixnonia.feeds.dto.Vehicle;
import com.ixnonia.feeds.model.UpdateFeed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UpdateFeedParser extends FeedParser {
	private static UpdateFeed parseFeed(String json) {
		UpdateFeed feed = null;
		JsonParser parser = createParser(json);
		// If createParser returns null, nothing is parsed and null is returned.
		if (parser != null) {
			try {
				JsonToken token = parser.nextToken(); // Should be object.
				if (token != JsonToken.START_OBJECT) {
					throw new JsonParseException("Root should be object: quiting.", null);
				}

				feed = new UpdateFeed();
				// Each turn starts on a field name; the nextToken below moves onto its value, so
				// each branch reads or skips exactly that value.
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String fieldName = parser.getCurrentName();
					parser.nextToken(); // Move to value or token.
					if (fieldName != null) {
						if (fieldName.equals("success")) {
							feed.success = parser.getBooleanValue();
						} else if (fieldName.equals("active_routes")) {
							feed.activeRoutes = parseIntList(parser);
						} else if (fieldName.equals("vehicles")) {
							// vehicles must be an array; anything else, including JSON null,
							// aborts the whole feed.
							if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
								throw new JsonParseException("Expected the start of an array", null);
							}

							List<Vehicle> vehicles = new ArrayList<Vehicle>();
							// Each element's START_OBJECT is current when parseVehicle runs, and
							// it returns on the matching END_OBJECT, so this nextToken reaches the
							// next element or END_ARRAY.
							while (parser.nextToken() != JsonToken.END_ARRAY) {
								Vehicle v = UpdateFeedParser.parseVehicle(parser);
								vehicles.add(v);
							}
							feed.vehicles = vehicles;
						} else {
							// Unrecognized keys are passed to skipValue, so extra fields do not
							// change the result.
							skipValue(parser);
						}
					}
				}
			} catch (JsonParseException jpe) {
				jpe.printStackTrace();
				// A partially parsed feed is not returned.
				feed = null;
			} catch (IOException io) {
				io.printStackTrace();
				feed = null;
			}

			// A failure while closing is only logged as a warning and does not discard the parsed
			// feed.
			try {
				parser.close();
			} catch (Exception ex) {
				Log.w("IxnoNia.Feeds", "Unable to close JSON parser.", ex);
			}
		}

		return feed;
	}

	private static Vehicle parseVehicle(JsonParser parser) throws IOException {
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			throw new JsonParseException("Expected the start of an object", null);
		}

		Vehicle vehicle = new Vehicle();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			// Unlike parseFeed's loop, this one does not advance to the value first; each known
			// branch calls nextToken itself.
			if (fieldName.equals("route_id")) {
				parser.nextToken();
				vehicle.routeId = parser.getIntValue();
			} else if (fieldName.equals("id")) {
				parser.nextToken();
				vehicle.id = parser.getIntValue();
			} else if (fieldName.equals("call_name")) {
				parser.nextToken();
				vehicle.callName = parser.getText();
			} else if (fieldName.equals("heading")) {
				parser.nextToken();
				vehicle.heading = parser.getIntValue();
			} else if (fieldName.equals("speed")) {
				parser.nextToken();
				vehicle.speed = parser.getIntValue();
			} else if (fieldName.equals("current_stop_id")) {
				parser.nextToken(); // Move to value; null leaves it 0.
				if (parser.getCurrentToken().isNumeric()) {
					vehicle.currentStopId = parser.getIntValue();
				}
			} else if (fieldName.equals("timestamp")) {
				parser.nextToken();
				vehicle.timestamp = parser.getLongValue();
			} else if (fieldName.equals("position")) {
				parser.nextToken(); // Move to start object.
				vehicle.position = FeedParser.parseGeoPoint(parser);
			} else if (fieldName.equals("load")) {
				parser.nextToken(); // Move to value.
				// A null or non-numeric load leaves the default 0.0f.
				if (parser.getCurrentToken().isNumeric()) {
					vehicle.load = parser.getFloatValue();
				}
			} else {
				skipValue(parser);
			}
		}

		return vehicle;
	}

	public static UpdateFeed parse(String json) {
		// Elapsed wall-clock milliseconds are logged at debug level even when parsing returns
		// null.
		long start = System.currentTimeMillis();
		UpdateFeed feed = UpdateFeedParser.parseFeed(json);
		Log.d("IxnoNia.Feeds", String.format("Deserializing UpdateFeed took %dms", System.currentTimeMillis() - start));
		return feed;
	}
}
