package com.ixnonia.android.transdata.service;

import android.util.Log;

import com.a.a.aa;
import com.a.a.u;

/**
 * Only logs the error. The unsent rows stay in the table, so a later report sends them again.
 */
final class ReportErrorListener implements u {

    final TravelerReportService service;

    ReportErrorListener(TravelerReportService service) {
        this.service = service;
    }

    @Override
    public final void a(aa volleyError) {
        Log.e(TravelerReportService.logTag, "Volley got an error while sending Traveler feed " + volleyError.toString());
    }
}
