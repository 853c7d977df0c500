/*
 * Applies the update feed to TransitData. Its vehicles and active route ids replace the stored
 * ones and the data is marked changed. An Adler-32 checksum of the raw response is then saved in
 * the cache_keys preferences under update_cache. The broadcast with canDoJob and invalidate is
 * sent whether or not the feed parsed.
 */
package com.ixnonia.feeds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixnonia.android.model.TransitData;
import com.ixnonia.feeds.model.UpdateFeed;
import com.ixnonia.feeds.parse.UpdateFeedParser;

import java.util.zip.Adler32;

final class UpdateCallback extends FeedCallback {
    final FeedsClient feedClient;

    UpdateCallback(FeedsClient client, String broadcastAction,
                long cachedChecksum) {
        super(client, broadcastAction, cachedChecksum);
        this.feedClient = client;
    }

    @Override
    public final void onResponse(Object response) {
        final String json = (String) response;
        parseFeed(json);
    }

    @Override
    public final void parseFeed(final String json) {
        UpdateFeed update = UpdateFeedParser.parse(json);
        if (update != null) {
            Adler32 checksum = new Adler32();
            // The checksum covers the bytes of the whole response text in the platform default
            // charset, so identical responses always give identical values.
            checksum.update(json.getBytes());
            update.checksum = checksum.getValue();
        }
        if (update != null) {
            Log.d(FeedsClient.TAG, String.format("Update has %d active routes", update.getActiveRoutes().size()));
            Log.d(FeedsClient.TAG, String.format("Update has %d vehicles", update.getVehicles().size()));

            TransitData transitData = TransitData.getInstance();
            transitData.setVehicles(update.getVehicles());
            transitData.setAllowedRouteIds(update.getActiveRoutes());
            transitData.changed = true;
            Context c = feedClient.contextRef.get();
            if (c != null) {
                // MODE_MULTI_PROCESS lets other processes that open the same preferences file pick
                // up the new value. commit writes synchronously on the thread handling this
                // response.
                SharedPreferences prefs = c.getSharedPreferences("cache_keys", Context.MODE_MULTI_PROCESS);
                prefs.edit().putLong("update_cache", update.checksum).commit();
            }
        }
        Context c = feedClient.contextRef.get();
        if(c != null && broadcastAction != null) {
            Intent i = new Intent(broadcastAction);
            i.putExtra("canDoJob", true);
            i.putExtra("invalidate", true);
            c.sendBroadcast(i);
        }
    }
}
