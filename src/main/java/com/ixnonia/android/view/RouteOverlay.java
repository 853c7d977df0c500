package com.ixnonia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.ixnonia.android.model.ParcelableGeoPoint;
import com.ixnonia.android.model.TransitData;
import com.ixnonia.feeds.dto.Route;
import com.ixnonia.feeds.dto.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This custom {@link Overlay} is used by {@link MapView}s in order to display
 * routes.
 */
public final class RouteOverlay extends Overlay {
	/** Should the route overlay be drawn? */
	private boolean enabled = true;
	/** All of the routes to display. */
	public List routes;
	/** Maps segments to routes which they belong to. */
	private Map routesBySegment = new HashMap();

	/** The associated {@link MapView}. */
	protected MapView mapView = null;

	/** Display density of the {@link MapView}. */
	protected float density;

	/**
	 * All of the segment groups in the route overlay. A segment group is a
	 * run of connected segments that are shared by the same set of routes,
	 * so that each group can be drawn as one path in the colors of its routes.
	 */
	protected List segmentGroups = null;
	
	/** Store the route colors, in case we have to look them up a lot. */
	protected Map routeColors = new HashMap();
	
	/** The context. */
	Context context; 
	
	/** The "paint brush" used to draw routes. */
	private Paint paint;
	
	/** Used for thread synchronization. */
	RouteOverlayLock lock = new RouteOverlayLock( this );

	/** The associated stop overlay. */
	public StopOverlay stopOverlay;

	public RouteOverlay( Context context, StopOverlay stopOverlay, MapView mapView ) {
		// Stroke widths in draw are multiples of this density, so route lines keep the same
		// physical width on screens of different density.
		this.density = context.getResources().getDisplayMetrics().density;

		// We will be using the same paint brush to draw lines of routes,
		// we can continually reset its properties.
		paint = new Paint();
		paint.setAntiAlias( true );
		paint.setStrokeCap( Paint.Cap.ROUND );
		
		this.context = context;
		this.stopOverlay = stopOverlay;
		// StopOverlay.onTap reads routeOverlay.context, so the stop overlay has to be passed to a
		// RouteOverlay before any tap reaches it.
		this.stopOverlay.routeOverlay = this;
		this.mapView = mapView;
	}

	/**
	 * Project an array of coordinates onto the specified projection.
	 * @param projection The projection to project onto.
	 * @param points The coords to project.
	 * @param reusable A collection of {@link Point}s to reuse; each reused
	 * point is removed from it.
	 * @return The points projected onto the screen.
	 */
	private static ArrayList projectPoints( Projection projection, List points, List reusable ) {
		// The result has the same size and order as points. Each entry is either a spare Point
		// taken from the front of reusable or a new one.
		ArrayList result = new ArrayList();
		
		for( Iterator i = points.iterator(); i.hasNext(); ) {
			ParcelableGeoPoint point = (ParcelableGeoPoint)i.next();

			// The spare is removed after projecting so it leaves the pool and is never handed out
			// twice in one call.
			if( !reusable.isEmpty() ) {
				Point p = (Point) reusable.get( 0 );
				result.add( projection.toPixels( point.point, p ) );
				reusable.remove( 0 );
			}
			else
				result.add( projection.toPixels( point.point, null ) );
		}
		
		return result;
	}

	/** Keeps only the points whose level is at least 18 minus the
	 * current zoom level.
	 * @param points All of the points.
	 * @param levels The level of each point.
	 * @param zoomLevel The current zoom level on the map.
	 * @return The remaining points.
	 */
	private static ArrayList filterByZoom( List points, List levels, int zoomLevel ) {
		// points and levels are parallel lists, and levels must be at least as long as
		// points. At zoom 15 the threshold is 3, so levels of 3 and above are kept. At zoom 18
		// or above the threshold is 0 or less, so every nonnegative level is kept.
		ArrayList result = new ArrayList();
		
		for( int i = 0; i < points.size(); i++ ) {
			int minLevel = 18 - zoomLevel;
			int level = ((Integer)levels.get( i )).intValue();
			
			if( minLevel <= level )
				result.add( points.get( i ) );
		}
		
		return result;
	}

	/**
	 * Groups all of the segments into a series of groups. Splits up the
	 * routes which may overlap each other for drawing.
	 */
	private void rebuildSegments() {
		// Returns before clearing, so with null routes the groups from the previous call are kept
		// and still drawn.
		if( routes == null ) { Log.e( "TL", "routes is null" ); return; }

		// currentGroup carries across routes, so a route's first segment can join the previous
		// route's last group if it continues it and has the same routes.
		List currentGroup = new ArrayList();
		if( segmentGroups == null )
			segmentGroups = new ArrayList();
		else
			segmentGroups.clear();
		
		for( Iterator i = routes.iterator(); i.hasNext(); ) {
			Route r = (Route)i.next();
			paint.setColor( Color.BLUE );
			paint.setStrokeJoin( Paint.Join.ROUND );
			paint.setStrokeCap( Paint.Cap.BUTT );
			paint.setAntiAlias( true );
			paint.setDither( true );
			paint.setColor( Color.RED );
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeJoin( Paint.Join.ROUND );
			
			if( r.segments == null ) {
				Log.e( "TL", "null routes for route:"+r.longName );
				continue;
			}
			
			// Put all of the continuous segments that share the same routes
			// together in one list, so they are drawn as one path.
			for( Iterator j = r.segments.iterator(); j.hasNext(); ) {
				Segment s = (Segment)j.next();
				boolean continuous;
				// With an empty group the segment is never continuous, so the first segment always
				// opens a group and sharesRoutes only ever sees a nonempty group.
				if( currentGroup.size() > 0 && s != null ) {
					List lastPoints = ((Segment)currentGroup.get( currentGroup.size()-1 )).points;
					GeoPoint lastPoint = ((ParcelableGeoPoint)lastPoints.get( lastPoints.size()-1 )).point;
					// Continuity means the segment's first point equals the last point of the
					// group's last segment, so both point lists must be nonempty.
					continuous = ((ParcelableGeoPoint)s.points.get( 0 )).point.equals( lastPoint );
				}
				else
					continuous = false;
				
				// A break in either continuity or route set starts a new group. Each group becomes
				// one path drawn once per route.
				if( !continuous || !sharesRoutes( currentGroup, s ) ) {
					currentGroup = new ArrayList();
					segmentGroups.add( currentGroup );
				}

				currentGroup.add( s );
			}
		}		
	}

	/**
	 * Determine whether a segment belongs to exactly the same routes as the
	 * last segment of a group.
	 * @param currentGroup List of segments to check.
	 * @param s Temporary segment we will check to see if it has
	 * the same routes as the group of segments.
	 * @return true if they have the same routes.
	 */
	private boolean sharesRoutes( List currentGroup, Segment s ) {
		// Both segment ids must be keys of routesBySegment, which setRoutes fills before calling
		// rebuildSegments. Because setRoutes stores each route id once per segment, equal sizes
		// plus containment means equal sets, e.g. [3,7] and [7,3] match.
		List currentRoutes = (List)routesBySegment.get( ((Segment)currentGroup.get( currentGroup.size()-1 )).id );
		List toCompareRoutes = (List)routesBySegment.get( s.id );
		boolean sharesARoute = true;
		
		if( currentRoutes.size() != toCompareRoutes.size() )
			sharesARoute = false;
		else {
			for( int k = 0; k < currentRoutes.size() && sharesARoute; k++ ) {
				if( !toCompareRoutes.contains(currentRoutes.get( k )) )
					sharesARoute = false;
			}
		}
		
		return sharesARoute;
	}

	/**
	 * Set the routes which will be drawn onto this map.
	 * @param routes The list of routes.
	 * @return always true.
	 */
	public boolean setRoutes( List routes ) {
		// Holding the lock means draw never sees routesBySegment and segmentGroups half rebuilt.
		synchronized( lock ) {
			this.routes = routes;
					
			// Cleared before the null check so that a null list leaves no stale segment mapping.
			routesBySegment.clear();
			if( routes == null ) {
				Log.e( "TL", "RouteOverlay, routes list is NULL" );
				rebuildSegments();
				return true;
			}
			
			// Create map between routesBySegment and segment ids
			// this is so we know what colors to use on overlapping
			// segments.
			for( Iterator i = routes.iterator(); i.hasNext(); ) {
				Route r = (Route)i.next();
				if( r.segments == null ) {
					Log.e( "TL", "NO segments for route:"+r.longName );
					continue;
				}
				
				for( Iterator j = r.segments.iterator(); j.hasNext(); ) {
					Segment s = (Segment)j.next();
					List potentialMapping = null;
					
					if( !routesBySegment.containsKey( s.id ) ) {
						potentialMapping = new ArrayList();
						routesBySegment.put( s.id, potentialMapping );
					}
					else
						potentialMapping = (List)routesBySegment.get( s.id );
					
					// Keeps each route id once per segment, which the size check in sharesRoutes
					// relies on.
					if( !potentialMapping.contains(r.id) )
						potentialMapping.add( r.id );
				}
			}
			
			// Runs only after the map is complete, since sharesRoutes looks up every segment id.
			rebuildSegments();			   
			return true;
		
		}			
	}
		
	@Override
	public void draw( Canvas canvas, MapView mapView, boolean shadow ) {
		synchronized( lock ) {
	
			if( !enabled || shadow )
				return;
		
			// Resize the width of the stroke to appear like it is at
			// the same size if the user zooms in and out.
			int zoomLevel = mapView.getZoomLevel();
			// Example: at zoom 17 on a density 2 screen the stroke is 6 px.
			if( zoomLevel > 18 )
				paint.setStrokeWidth( density * 4 );
			else if( zoomLevel > 16 )
				paint.setStrokeWidth( density * 3 );
			else if ( zoomLevel > 14 )
				paint.setStrokeWidth( density * 2 );
			else 
			    paint.setStrokeWidth( density * 1 );
	
			// If the list of segments is null, exit here.
			if( segmentGroups == null ) return;
		
			// Loop through all of the segments
			// Don't mix points from other segments, that way we can
			// isolate a path to just one route, or no route at all.
			for( Iterator i = segmentGroups.iterator(); i.hasNext(); ) {
				List segmentGroup = (List)i.next();
	
				Path path = new Path();
				boolean newMove = true;
	
				// Get the proper array of segments from the segment id
				// (this way we have the information about which routes should
				// be painted onto that segment)
				Integer thisSegmentsSegmentId = ((Segment)segmentGroup.get( 0 )).id;
				// The first segment's routes stand for the whole group, since every segment in a
				// group has the same route set.
				List thisSegmentsRouteIds = (List) routesBySegment.get( thisSegmentsSegmentId );
				Projection projection = mapView.getProjection();
				Rect rectBounds = new Rect();
	
				GeoPoint center = mapView.getMapCenter();
				int spanLon = mapView.getLongitudeSpan();
				int spanLat = mapView.getLatitudeSpan();
				rectBounds.left = ( center.getLongitudeE6()-spanLon/2 );
				rectBounds.right = ( center.getLongitudeE6()-spanLon/2 );
				rectBounds.bottom = ( center.getLatitudeE6()-spanLat/2 );
				rectBounds.top = ( center.getLatitudeE6()-spanLat/2 );
	
				// For each point in the subset of points, project those
				// points onto the screen, store them in an array to be
				// more easily reused.
				List reusable = new ArrayList();
				// Points added to the path are handed back to reusable for the next segment. Path
				// keeps its own coordinates, so reusing the Point objects does not alter lines
				// already added. Points dropped by filterByZoom are not returned.
				for( Iterator j = segmentGroup.iterator(); j.hasNext(); ) {
					Segment s = (Segment)j.next();
					List segmentGeoPoints = s.points;
					List levels = s.levels;
					
					List points = projectPoints( projection, segmentGeoPoints, reusable );
	
					// Drop the points that are not shown at the current zoom level.
					points = filterByZoom( points, levels, mapView.getZoomLevel() );
					
					for( Iterator k = points.iterator(); k.hasNext(); ) {
						Point p = (Point)k.next();
																							
						// newMove is reset only per group, so all segments of a group join into
						// one unbroken path.
						if( newMove ) {
							path.moveTo( p.x, p.y );
							newMove = false;
						}	
						else
							path.lineTo( p.x, p.y ); 	
					}				
					reusable.addAll( points );
				}
	
				// see if we have route colors to paint for this point
				if( thisSegmentsRouteIds != null && thisSegmentsRouteIds.size() > 0 ) {
					int counter = 0;
					for( Iterator j = thisSegmentsRouteIds.iterator(); j.hasNext(); ) {
						Integer thisRouteId = (Integer) j.next();
						Integer lookup = (Integer) routeColors.get( thisRouteId );
						// routeColors is not cleared by setRoutes, so a cached color stays with
						// its route id.
						if( lookup == null ) {
							lookup = TransitData.findRoute( thisRouteId, routes ).color;
							routeColors.put( thisRouteId, lookup );
						}
					
						paint.setColor( lookup.intValue() );
						// Shared segments show each route as alternating 20 px dashes. With 3
						// routes the pattern is 20 on, 40 off, and the phases are 0, 40 and 20.
						// Route 0 then covers 0–20, route 1 covers 20–40 and route 2 covers 40–60,
						// repeating.
						if( thisSegmentsRouteIds.size() > 1 )
							paint.setPathEffect( new DashPathEffect( new float[] {
									20,20*(thisSegmentsRouteIds.size()-1) }, counter == 0 ? 0 : 
										20*(thisSegmentsRouteIds.size()-counter) ) );
						else
							paint.setPathEffect( null );
						canvas.drawPath( path, paint );
							
						counter++;
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
		return super.onKeyDown(keyCode, event, mapView);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		return super.onKeyUp(keyCode, event, mapView);
	}
}
