package com.ixnonia.android.util;

import com.ixnonia.android.view.StopCallout;
import com.ixnonia.feeds.dto.Stop;

import java.util.List;

/**
 * Holder for one arrival request; ArrivalTimesTask reads only stop and agencyIds.
 */
public final class ArrivalParams
{
    public List routes;
    public List agencyIds;
    public Stop stop;
    public StopCallout callout;
}
