/*
 * Handles failed Volley report requests by only logging the error. Because it deletes nothing, the
 * stored logs stay and are sent again by the next report.
 */
package com.ixnonia.android.transdata.service;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class ReportErrorListener implements ErrorListener {

    final TravelerReportService service;

    ReportErrorListener(TravelerReportService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.e(TravelerReportService.logTag, "Volley got an error while sending Traveler feed " + volleyError.toString());
    }
}
