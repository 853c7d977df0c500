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
	protected FeedService feedService = null;

	/** Display density of the {@link MapView}. */
	protected float density;

	/** The associated route overlay. */
	RouteOverlay routeOverlay;
	
	/** The current stop id, -1 if none (used for focus). */
	protected int selectedStopId = -1;
	
	/** Determines whether or not the stop overlay is visible. */
	private boolean visible;

	/** Lock used for thread synchronization. */
	StopOverlayLock lock = new StopOverlayLock( this );
	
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
	 * @param routeColor The value to add to the stop's item.
	 */
	public void addStop( Stop stop, int routeColor ) {
		synchronized( lock ) {
		
			// The probe matches any item with the same stop id.
			int index = items.indexOf( new StopOverlayItem( stop.id ) );
			if( index == -1 ) {
				StopOverlayItem overlay = new StopOverlayItem( stop, routeColor );			  
				items.add( overlay );
				
				setLastFocusedIndex( -1 );
				populate();
			}
			else {
				StopOverlayItem overlay = (StopOverlayItem) items.get( index );
				// The item count is unchanged, so no populate is needed. A repeated route id is
				// appended again.
				overlay.routeColors.add( routeColor );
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
	 * Returns the visible {@link StopOverlayItem} at a certain index.
	 * @param i The index we are trying to access.
	 */
	protected final OverlayItem createItem( int i ) {
		// Indices refer to visibleItems, not items, matching size(). They stay valid only until
		// the next populate in draw.
		return (StopOverlayItem) visibleItems.get( i );
	}
	
	@Override
	public void draw( Canvas canvas, MapView mapView, boolean shadow ) {
		synchronized( lock ) {

			if (feedService == null) {
				feedService = FeedService.getInstance();
			}
			
			// Don't draw anything if we don't have stops enabled and settings are valid.
			if( shadow || !visible || mapView.getZoomLevel() <= 15 ||
			    !feedService.stopsLoaded )
				return;

			// Recalculate which stops are actually visible.
			visibleItems.clear();
			// Visibility uses the mapView field, not the draw parameter, so the field must be set
			// before the first draw.
			for( Iterator i = items.iterator(); i.hasNext(); ) {
				StopOverlayItem item = (StopOverlayItem)i.next();
				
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
			
			Point stopCenter = null;
			Projection projection = mapView.getProjection();
			
			//Write out the icons
			int zoomLevel = mapView.getZoomLevel();
	
			float radius;
			// Example: at zoom 17 and density 1.5 the radius is 7.5 px. A stop with more than one
			// route gets 6 px more, not scaled by density.
			if( zoomLevel > 18 )
				radius = 6 * density;
			else if( zoomLevel > 16 )
				radius = 5 * density;
			else if( zoomLevel > 14 )
				radius = 4 * density;
			else
				radius = 3 * density;
	
			for( Iterator i = visibleItems.iterator(); i.hasNext(); ) {
				StopOverlayItem overlay = (StopOverlayItem)i.next();
	
				float stopRadius = radius;
				if( overlay.routeColors.size() > 1 )
					stopRadius += 6;
					
				// The Point from the previous stop is reused as the output.
				stopCenter = projection.toPixels( overlay.getPoint(), stopCenter );
				
				final List<Integer> routeColors = overlay.routeColors;	
				final int stopId = overlay.stopId;
				RectF bounds = new RectF( stopCenter.x - stopRadius, stopCenter.y - 
						stopRadius, stopCenter.x + stopRadius, stopCenter.y + 
						stopRadius );
				Region region = new Region( (int)(stopCenter.x-stopRadius),
						(int)(stopCenter.y-stopRadius), (int)(stopCenter.x + stopRadius),
						(int)(stopCenter.y + stopRadius) );
				RectF sliceBounds = new RectF( bounds );
				// The 1 px inset keeps the colored slices inside the black outline drawn first.
				sliceBounds.inset( 1,1 );
				
				// Each route gets an equal pie slice, e.g. 3 route ids give 120 degrees each.
				// Items built by addStop always hold at least one color.
				float sweep = 360f / routeColors.size();
				
				Paint paint = new Paint();
				paint.setStyle( Paint.Style.FILL );
				paint.setStrokeJoin( Paint.Join.ROUND );
				paint.setAntiAlias( true );
				
				Paint outlinePaint = new Paint();
				outlinePaint.setStyle( Paint.Style.STROKE );
				outlinePaint.setStrokeJoin( Paint.Join.ROUND );
				outlinePaint.setAntiAlias( true );
				outlinePaint.setColor( Color.BLACK );
				outlinePaint.setStrokeWidth( 1f * density );
					
				canvas.drawArc( bounds, 0,360, true, outlinePaint );
				
				if( stopId == selectedStopId ) {
					Paint paintSelected = new Paint();
					paintSelected.setStyle( Paint.Style.STROKE );
					paintSelected.setAntiAlias( true );
					paintSelected.setColor( Color.parseColor( "#77000000" ) );
					paintSelected.setStrokeWidth( 10f * density );
					canvas.drawArc( bounds, 0,360, true, paintSelected );
				}

				float currAngle = 0;
				for( Iterator j = routeColors.iterator(); j.hasNext(); ) {
					paint.setColor( ((Integer)j.next()).intValue() );
									
					canvas.drawArc( sliceBounds, currAngle, sweep, true, paint );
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
		StopOverlayItem overlay = (StopOverlayItem)visibleItems.get( index );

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
