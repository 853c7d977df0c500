/*
 * Base for the feed listeners that FeedsClient queues: it casts each Volley response to a string
 * and hands it to parseFeed, which subclasses implement. Every constructor takes the broadcast
 * action to send when parsing is done. The other arguments carry per-request inputs a subclass
 * needs: either a cached checksum, or route and agency lists.
 */
package com.ixnonia.feeds;

import com.android.volley.Response.Listener;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.Route;

import java.util.List;

abstract class FeedCallback implements Listener {
    final FeedsClient feedClient;

    protected String broadcastAction;

    /**
     * Stays zero unless the checksum constructor is used. Likewise, routes and agencies stay null
     * unless the four-argument constructor sets them.
     */
    protected long cachedChecksum;

    protected List<Route> routes;
    protected List<Agency> agencies;

    protected FeedCallback(FeedsClient client, String broadcastAction) {
        this.feedClient = client;
        this.broadcastAction = broadcastAction;
    }

    protected FeedCallback(FeedsClient client, String broadcastAction, long cachedChecksum) {
        this.feedClient = client;
        this.broadcastAction = broadcastAction;
        this.cachedChecksum = cachedChecksum;
    }

    protected FeedCallback(FeedsClient client, String broadcastAction, List<Route> routes, List<Agency> agencies) {
        this.feedClient = client;
        this.broadcastAction = broadcastAction;
        this.routes = routes;
        this.agencies = agencies;
    }

    public abstract void parseFeed(String json);

    @Override
    public void onResponse(Object response) {
        final String json = (String) response;
        parseFeed(json);
    }
}
