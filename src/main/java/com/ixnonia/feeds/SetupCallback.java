/*
 * Applies the setup feed to agencies already held in TransitData. For each agency in the feed that
 * findAgencyById returns, it replaces the agency's routes and rebuilds each route's segment list
 * by looking up its segment ids among the feed's segments. Agencies that findAgencyById does not
 * return are skipped. The broadcast with canDoJob and invalidate is sent even when parsing yields
 * null or the feed has no agencies.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;

import com.ixnonia.android.model.TransitData;
import com.ixnonia.feeds.dto.Agency;
import com.ixnonia.feeds.dto.AgencyRoutes;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Segment;
import com.ixnonia.feeds.model.SetupFeed;
import com.ixnonia.feeds.parse.SetupFeedParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SetupCallback extends FeedCallback {
    final FeedsClient feedClient;

    SetupCallback(FeedsClient client, String broadcastAction) {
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
        SetupFeed result = SetupFeedParser.parseSetupFeed(json);
        long time = System.currentTimeMillis() - start;
        System.out.println(String.format("Deserializing Setup Feed took %dms", time));
        List<AgencyRoutes> agencies = (result != null) ? result.agencies : null;
        if (agencies != null) {
            TransitData transitData = TransitData.getInstance();
            for (AgencyRoutes agencyRoutes : agencies) {
                Agency agency = transitData.findAgencyById(agencyRoutes.id);
                if (agency != null) {
                    // A route list missing from the feed becomes an empty list rather than null,
                    // so the loop below and later readers of agency.routes get a list either way.
                    agency.routes = agencyRoutes.routes != null ? agencyRoutes.routes : Collections.<Route>emptyList();
                    for (Route r : agency.routes) {
                        ArrayList<Segment> segments = new ArrayList<Segment>();
                        if (r.segmentIds != null) {
                            for (int i = 0; i < r.segmentIds.size(); ++i) {
                                // Ids are made non-negative before lookup, so -12 and 12 both
                                // resolve to segment 12; the sign is not kept in the built list.
                                int id = Math.abs(r.segmentIds.get(i));
                                Segment tmp = new Segment(id);
                                // Binary search requires result.segments to be sorted in the order
                                // Segment's comparison defines, with the probe Segment(id) matched
                                // against them. Ids that are not found give a negative index and
                                // are dropped. For example, segment ids [4, -9, 30] with feed
                                // segments for 4 and 9 only give a list of two segments.
                                int index = Collections.binarySearch((List) result.segments, tmp);
                                Segment segment = (index < 0) ? null : result.segments.get(index);
                                if (segment != null) {
                                    segments.add(segment);
                                }
                            }
                        }
                        // Each route gets a new list even when it has no segment ids, so
                        // r.segments ends up empty rather than null.
                        r.segments = segments;
                    }
                }
            }
        }
        Context c = feedClient.contextRef.get();
        if (c != null && broadcastAction != null) {
            Intent i = new Intent(broadcastAction);
            i.putExtra("canDoJob", true);
            i.putExtra("invalidate", true);
            c.sendBroadcast(i);
        }
    }
}
