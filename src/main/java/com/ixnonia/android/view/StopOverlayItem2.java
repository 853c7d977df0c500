package com.ixnonia.android.view;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.ixnonia.feeds.dto.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link OverlayItem} for a {@link Stop} from the API.
 */
public final class StopOverlayItem2 extends OverlayItem {

	int stopId;
	
	/** The stop this item represents. */
	Stop stop;

	/** The colors of the icon for the {@link StopOverlay}. */
	List routeIds = new ArrayList();
	public StopOverlayItem2( int stopId ) {
		// Probe item for indexOf lookups. equals compares only stopId, so its point and titles do
		// not matter.
		super( new GeoPoint( 0, 0 ), "", "" );

		this.stopId = stopId;		
	}

	/**
	 * Determines whether or not two overlay items are the same by comparing 
	 * their stop ids.
	 */
	@Override
	public final boolean equals( Object o ) {
		if( !(o instanceof StopOverlayItem2) )
			return false;
		
		return ((StopOverlayItem2)o).stopId == stopId;
	}
	
	/**
	 * @param stop The stop to show.
	 * @param routeId The first value for the icon.
	 */
	public StopOverlayItem2( Stop stop, int routeId ) {
		super( stop.position.point, "", "" );

		stopId = stop.id;
		this.stop = stop;
		// Further route ids for the same stop are appended by StopOverlay.addStop.
		routeIds.add( routeId );
	}	
}
