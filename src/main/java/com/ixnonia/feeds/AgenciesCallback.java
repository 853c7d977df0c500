/*
 * Receives the agencies feed response as a string, parses it into a list of agencies, sorts that
 * list by the agencies' natural order and stores it on the shared TransitData singleton. After
 * storing it, it broadcasts the given action with the canDoJob and invalidate flags set. A null
 * parse result leaves the stored agencies untouched and sends nothing.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;

import com.ixnonia.android.model.TransitData;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.parse.AgenciesFeedParser;

import java.util.Collections;
import java.util.List;

final class AgenciesCallback extends FeedCallback {
    final FeedsClient feedClient;

    AgenciesCallback(FeedsClient client, String broadcastAction) {
        super(client, broadcastAction);
        this.feedClient = client;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast holds because FeedsClient registers this listener on a Volley StringRequest,
        // which delivers the body as a String.
        final String json = (String) response;
        parseFeed(json);
    }

    @Override
    public final void parseFeed(final String json) {
        long start = System.currentTimeMillis();
        List<Agency> agencies = AgenciesFeedParser.parseAgencies(json);
        long time = System.currentTimeMillis() - start;
        System.out.println(String.format("Deserializing Agencis Feed took %dms", time));
        if (agencies != null) {
            TransitData transitData = TransitData.getInstance();
            if (agencies != null) {
                Collections.sort(agencies);
            }
            transitData.agencies = agencies;
            // FeedsClient holds the context weakly, so it may already have been collected; in that
            // case the data stays stored but no broadcast goes out.
            Context c = feedClient.contextRef.get();
            if(c != null && broadcastAction != null) {
                Intent i = new Intent(broadcastAction);
                i.putExtra("canDoJob", true);
                i.putExtra("invalidate", true);
                c.sendBroadcast(i);
            }
        }
    }
}
