/*
 * Parses the arrivals feed for a stop and groups upcoming arrivals by route. A Bundle maps each
 * route id, as a string key, to a list of whole minutes until arrival in feed order. Arrivals more
 * than 60 minutes away are dropped. The Bundle is broadcast as extras of the given action, then a
 * second broadcast of the same action carries the canDoJob and invalidate flags. Nothing is sent
 * when parsing yields null.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.ixnonia.feeds.dto.Arrival;
import com.ixnonia.feeds.parse.ArrivalsFeedParser;

import java.util.ArrayList;
import java.util.List;

final class ArrivalsCallback extends FeedCallback {
    final FeedsClient feedClient;

    ArrivalsCallback(FeedsClient client, String broadcastAction) {
        super(client, broadcastAction);
        this.feedClient = client;
    }

    @Override
    public final void onResponse(Object response) {
        final String json = (String) response;
        parseFeed(json);
    }

    @Override
    public final void parseFeed(final String json) {
        long start = System.currentTimeMillis();
        List<Arrival> arrivals = ArrivalsFeedParser.parseArrivals(json);
        System.out.println(String.format("Deserializing Arrivals Feed took %dms", System.currentTimeMillis() - start));
        Bundle results = new Bundle();
        if(arrivals != null) {
            for (Arrival arrival : arrivals) {
                // Minutes are floored from the gap between the arrival timestamp and now, both in
                // milliseconds. So an arrival 90 seconds away gives 1, and one 30 seconds past
                // gives -1. Past arrivals are kept because only values above 60 are skipped.
                int minutes = (int)Math.floor((arrival.timestamp - System.currentTimeMillis()) / (double)DateUtils.MINUTE_IN_MILLIS);
                if (minutes > 60) {
                    continue;
                }
                ArrayList<Integer> routeArrivalTimes = null;
                // Keys are route ids as strings, e.g. route 7 is stored under "7". The first
                // arrival of a route creates and stores its list, and later arrivals for that
                // route are added to the list fetched here.
                if (results.containsKey(Integer.toString(arrival.routeId))) {
                    routeArrivalTimes = (ArrayList<Integer>)results.get(Integer.toString(arrival.routeId));
                } else {
                    routeArrivalTimes = new ArrayList<Integer>();
                    results.putSerializable(Integer.toString(arrival.routeId), routeArrivalTimes);
                }
                routeArrivalTimes.add(Integer.valueOf(minutes));
            }
            Log.d(FeedsClient.TAG, String.format("Fetched %d arrivals for stopId %d", arrivals.size(), 42));
            Context c = feedClient.contextRef.get();
            Intent arrivalsIntent = new Intent(broadcastAction);
            arrivalsIntent.putExtras(results);
            if (c != null) {
                c.sendBroadcast(arrivalsIntent);
            }
            c = feedClient.contextRef.get();
            if (c != null && broadcastAction != null) {
                Intent i = new Intent(broadcastAction);
                i.putExtra("canDoJob", true);
                i.putExtra("invalidate", true);
                c.sendBroadcast(i);
            }
        }
    }
}
