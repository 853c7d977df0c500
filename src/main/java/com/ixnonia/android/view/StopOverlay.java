package com.ixnonia.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.ixnonia.android.BusMapActivity;
import com.ixnonia.android.ShowStopDetailRunnable;
import com.ixnonia.android.model.FeedService;
import com.ixnonia.feeds.dto.Stop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * This class is used to display bus stops on a 
 * {@link MapView}. Only the stops inside the visible
 * map area are exposed as items.
 */
public final class StopOverlay extends ItemizedOverlay {
	/** Used for knowing whether a stop is in view. */
	public MapView mapView;

	/** The list of all bus stops, cannot be directly changed. */
	ArrayList items = new ArrayList();

	/** List of visible items we actually draw. */
	private ArrayList visibleItems = new ArrayList();
	
	/** Settings, used to check whether stops are loaded. */
	protected FeedService settings = null;

	/** Display density of the {@link MapView}. */
	protected float density;

	/** The associated route overlay. */
	RouteOverlay routeOverlay;
	
	/** The current stop id, -1 if none (used for focus). */
	protected int selectedStopId = -1;
	
	/** Determines whether or not the stop overlay is visible. */
	private boolean visible;

	/** Lock used for thread synchronization. */
	StopOverlayHolder lock = new StopOverlayHolder( this );
	
	/**
	 * Creates a new instance of a {@link StopOverlay}. We do this by simple
	 * calling the constructor of {@link ItemizedOverlay}, which requires
	 * a {@link Drawable} to be passed in an argument.
	 * @param drawable Base bus stop map image.
	 * @param density The density of the display.
	 */
	public StopOverlay( Drawable drawable, float density ) {
		// boundCenter places the marker's center on the item's point.
		super( ItemizedOverlay.boundCenter( drawable ) );
		this.density = density;
			
		// Initially make this layer visible.
		this.visible = true;
		
		// ItemizedOverlay expects populate after its item set changes. Here size() is 0.
		populate();					
	}

	/**
	 * Clear all items from the bus stop layer.
	 */
	public void clearItems() {
		synchronized( lock ) {
			items.clear();
				
			// Focus is reset before populate so the last focused index cannot point past the new
			// item count.
			setLastFocusedIndex( -1 );
			populate();
		} // synchronized( lock )
	}

	/**
	 * Adds a stop, or adds the value to the existing item of that stop.
	 * @param stop The stop to add.
	 * @param routeId The value to add to the stop's item.
	 */
	public void addStop( Stop stop, int routeId ) {
		synchronized( lock ) {
		
			// The probe matches any item with the same stop id.
			int index = items.indexOf( new StopOverlayItem2( stop.id ) );
			if( index == -1 ) {
				StopOverlayItem2 overlay = new StopOverlayItem2( stop, routeId );			  
				items.add( overlay );
				
				setLastFocusedIndex( -1 );
				populate();
			}
			else {
				StopOverlayItem2 overlay = (StopOverlayItem2) items.get( index );
				// The item count is unchanged, so no populate is needed. A repeated route id is
				// appended again.
				overlay.routeIds.add( routeId );
			}
		}
	}

	/**
	 * Clear focus on the currently selected stop.
	 */
	public void clearFocus() {
		selectedStopId = -1;

	}
	
	@Override
	/**
	 * Returns the visible {@link StopOverlayItem2} at a certain index.
	 * @param i The index we are trying to access.
	 */
	protected final OverlayItem createItem( int i ) {
		// Indices refer to visibleItems, not items, matching size(). They stay valid only until
		// the next populate in draw.
		return (StopOverlayItem2) visibleItems.get( i );
	}
	
	@Override
	public void draw( Canvas canvas, MapView mapView, boolean shadow ) {
		synchronized( lock ) {

			if (settings == null) {
				settings = FeedService.getInstance();
			}
			
			// Don't draw anything if we don't have stops enabled and settings are valid.
			if( shadow || !visible || mapView.getZoomLevel() <= 15 ||
			    !settings.stopsLoaded )
				return;

			// Recalculate which stops are actually visible.
			visibleItems.clear();
			// Visibility uses the mapView field, not the draw parameter, so the field must be set
			// before the first draw.
			for( Iterator i = items.iterator(); i.hasNext(); ) {
				StopOverlayItem2 item = (StopOverlayItem2)i.next();
				
				// If it's in view, add it to the list of visible items.
				MapView map = this.mapView;
				GeoPoint point = item.getPoint();
				int halfLatSpan = map.getLatitudeSpan() / 2;
				int halfLonSpan = map.getLongitudeSpan() / 2;
				GeoPoint center = map.getMapCenter();
				int maxLat = center.getLatitudeE6() + halfLatSpan;
				int minLat = center.getLatitudeE6() - halfLatSpan;
				int maxLon = center.getLongitudeE6() + halfLonSpan;
				int minLon = center.getLongitudeE6() - halfLonSpan;
				// The comparisons are strict, so a stop lying exactly on the edge of the visible
				// span is left out.
				if( point.getLatitudeE6() < maxLat && point.getLatitudeE6() > minLat &&
						point.getLongitudeE6() > minLon && point.getLongitudeE6() < maxLon )
					visibleItems.add( item );
			}
	
			// populate after rebuilding visibleItems so that ItemizedOverlay's items, size() and
			// onTap indices all agree.
			setLastFocusedIndex( -1 );
			populate();		
			
			Point leftTop = null;
			Projection projection = mapView.getProjection();
			
			//Write out the icons
			int zoomLevel = mapView.getZoomLevel();
	
			float overlayDensity;
			// Example: at zoom 17 and density 1.5 the radius is 7.5 px. A stop with more than one
			// route gets 6 px more, not scaled by density.
			if( zoomLevel > 18 )
				overlayDensity = 6 * density;
			else if( zoomLevel > 16 )
				overlayDensity = 5 * density;
			else if( zoomLevel > 14 )
				overlayDensity = 4 * density;
			else
				overlayDensity = 3 * density;
	
			for( Iterator i = visibleItems.iterator(); i.hasNext(); ) {
				StopOverlayItem2 overlay = (StopOverlayItem2)i.next();
	
				float thisOverlayDensity = overlayDensity;
				if( overlay.routeIds.size() > 1 )
					thisOverlayDensity += 6;
					
				// The Point from the previous stop is reused as the output.
				leftTop = projection.toPixels( overlay.getPoint(), leftTop );
				
				final List<Integer> routeIds = overlay.routeIds;	
				final int stopId = overlay.stopId;
				RectF bounds = new RectF( leftTop.x - thisOverlayDensity, leftTop.y - 
						thisOverlayDensity, leftTop.x + thisOverlayDensity, leftTop.y + 
						thisOverlayDensity );
				Region region = new Region( (int)(leftTop.x-thisOverlayDensity),
						(int)(leftTop.y-thisOverlayDensity), (int)(leftTop.x + thisOverlayDensity),
						(int)(leftTop.y + thisOverlayDensity) );
				RectF bounds1 = new RectF( bounds );
				// The 1 px inset keeps the colored slices inside the black outline drawn first.
				bounds1.inset( 1,1 );
				
				// Each route gets an equal pie slice, e.g. 3 route ids give 120 degrees each.
				// Items built by addStop always hold at least one id.
				float sweep = 360f / routeIds.size();
				
				Paint paint = new Paint();
				paint.setStyle( Paint.Style.FILL );
				paint.setStrokeJoin( Paint.Join.ROUND );
				paint.setAntiAlias( true );
				
				Paint paint2 = new Paint();
				paint2.setStyle( Paint.Style.STROKE );
				paint2.setStrokeJoin( Paint.Join.ROUND );
				paint2.setAntiAlias( true );
				paint2.setColor( Color.BLACK );
				paint2.setStrokeWidth( 1f * density );
					
				canvas.drawArc( bounds, 0,360, true, paint2 );
				
				if( stopId == selectedStopId ) {
					Paint paintSelected = new Paint();
					paintSelected.setStyle( Paint.Style.STROKE );
					paintSelected.setAntiAlias( true );
					paintSelected.setColor( Color.parseColor( "#77000000" ) );
					paintSelected.setStrokeWidth( 10f * density );
					canvas.drawArc( bounds, 0,360, true, paintSelected );
				}

				float currAngle = 0;
				for( Iterator j = routeIds.iterator(); j.hasNext(); ) {
					paint.setColor( ((Integer)j.next()).intValue() );
									
					canvas.drawArc( bounds1, currAngle, sweep, true, paint );
					currAngle += sweep;
				}
			}
		}
	}
	
	@Override
	protected final boolean hitTest( OverlayItem item, Drawable marker,
			int hitX, int hitY) {
		//A rectangle is based on the top and left of the image
		Rect bounds = marker.getBounds();
		int left = (int)( density * 48 * ((double)bounds.left/(double)bounds.width()) );
		int top = (int)(((double)bounds.top/(double)bounds.height())*( 48 * density ));
		
		Rect boundsDefault = new Rect( left, top, left + (int)(density * 48), top + (int)(density * 48) );
		
		if( boundsDefault.contains( hitX, hitY ) )
			return true;
		else
			return false;
	}
	
	@Override
	protected final boolean onTap(int index) {
		// The index refers to visibleItems, consistent with createItem and size.
		StopOverlayItem2 overlay = (StopOverlayItem2)visibleItems.get( index );

		selectedStopId = overlay.stopId;

		// The route overlay's context must be a BusMapActivity. routeOverlay is set by the
		// RouteOverlay constructor.
		BusMapActivity activity = (BusMapActivity)routeOverlay.context;
		activity.selectedStop = overlay.stop;

		activity.mapView.getController().animateTo( overlay.stop.position.point, 
				new ShowStopDetailRunnable( activity, overlay.stop ) );
		
		return true;
	}
	
	@Override
	public final int size() {
		return visibleItems.size();
	}		
}
