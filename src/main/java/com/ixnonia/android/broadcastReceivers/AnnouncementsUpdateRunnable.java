package com.ixnonia.android.broadcastReceivers;

import android.content.Context;
import android.content.Intent;

import com.ixnonia.android.model.ListStore;

import java.util.List;

/**
* Stores the unread announcement ids and broadcasts a refresh of the announcements count.
*/ 
final class AnnouncementsUpdateRunnable implements Runnable
{
    final ServiceJobDoneReceiver receiver;

    final Context context;

    final List announcementIds;


    AnnouncementsUpdateRunnable(ServiceJobDoneReceiver receiver, Context context, List announcementIds)
    {
        this.receiver = receiver;
        this.context = context;
        this.announcementIds = announcementIds;
    }

    /**
     * Saves the received ids minus those already read under "unread_announcement_ids", then
     * broadcasts so the shown count refreshes.
     */
    public final void run()
    {
        List finalList = null;

        // An empty id list skips the read-ids lookup and saves null as the unread list.
        if(!announcementIds.isEmpty())
        {
            //Load List of all already viewed ids.
            List previouslyReadIds = ListStore.loadList(context, "read_announcement_ids");

            //Remove all previously viewed ids from the list
            finalList = ListStore.excludeIds(announcementIds, previouslyReadIds);
        }

        ListStore.saveList(context, finalList, "unread_announcement_ids");

        //Sending broadcast to update the number next to announcements
        Intent local = new Intent("announcementsNumberRefresh");
        local.putExtra("updateAnnouncementsNumber", true);
        this.context.sendBroadcast(local);
    }
}
