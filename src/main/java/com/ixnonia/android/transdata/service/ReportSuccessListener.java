package com.ixnonia.android.transdata.service;

import com.android.volley.Response.Listener;
import com.ixnonia.android.transdata.provider.TravelerContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the stored logs once the report request succeeds.
 */
final class ReportSuccessListener implements Listener {

    final TravelerReportService service;

    ReportSuccessListener(TravelerReportService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(Object successObject) {
        JSONObject responseJson = (JSONObject) successObject;

        try {
            if (responseJson.has("success")) {
                boolean success = responseJson.getBoolean("success");
                // A refused report keeps the logs, so a later report sends them again.
                if (!success) return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The report was accepted, so delete the pending logs.
        if(this.service.clearAll) {
            this.service.getContentResolver().delete(TravelerContract.travelerUri, null, null);
        } else if(this.service.pendingLogIds.size() > 0) {

            String selection = "_id in (";

            for(Integer id : this.service.pendingLogIds) {
                // The prefix "_id in (" is 8 characters, so commas start from the second id; for
                // example, ids 3 and 7 give "_id in (3,7)".
                selection += (selection.length() > 8) ? "," : ""; selection += id;
            }

            selection += ")";

            // Requesting to delete the "pending" logs from the SQLite database.
            this.service.getContentResolver()
                    .delete(TravelerContract.travelerUri, selection, null);
        }

    }

}
