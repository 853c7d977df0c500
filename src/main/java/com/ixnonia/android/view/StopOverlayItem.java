package com.ixnonia.android.view;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.ixnonia.feeds.dto.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link OverlayItem} for a {@link Stop} from the API.
 */
public final class StopOverlayItem extends OverlayItem {

	int stopId;
	
	/** The stop this item represents. */
	Stop stop;

	/** The colors of the icon for the {@link StopOverlay}. */
	List routeColors = new ArrayList();
	public StopOverlayItem( int stopId ) {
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
		if( !(o instanceof StopOverlayItem) )
			return false;
		
		return ((StopOverlayItem)o).stopId == stopId;
	}
	
	/**
	 * @param stop The stop to show.
	 * @param routeColor The first value for the icon.
	 */
	public StopOverlayItem( Stop stop, int routeColor ) {
		super( stop.position.point, "", "" );

		stopId = stop.id;
		this.stop = stop;
		// Further route colors for the same stop are appended by StopOverlay.addStop.
		routeColors.add( routeColor );
	}	
}
