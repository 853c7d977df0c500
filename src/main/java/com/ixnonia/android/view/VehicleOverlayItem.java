/*
 * Holds one vehicle's map marker: the point from a ParcelableGeoPoint plus its color, id, heading,
 * load factor, route names, next stop and title, each filled in by its own setter after
 * construction.
 */
package com.ixnonia.android.view;

import com.google.android.maps.OverlayItem;
import com.ixnonia.android.model.ParcelableGeoPoint;

public final class VehicleOverlayItem extends OverlayItem
{

	/**
	 * The constructor sets none of these fields, so each stays 0 or null until its setter is
	 * called.
	 */
	protected int color;
	protected int vehicleId;
	protected String routeLongName;
	protected String routeName;
	protected String nextStopName;
	protected String displayTitle;
	protected int heading;
	protected float loadFactor;

	public VehicleOverlayItem(ParcelableGeoPoint point)
	{
		// OverlayItem's own title and snippet both get the same fixed text; the title for this
		// item is kept in displayTitle instead.
		super(point.point, "unused", "unused");
	}

	public final int getColor()
	{
		return color;
	}

	/**
	 * Returns the item itself, as setHeading does, so both can be chained; the other setters
	 * return nothing.
	 */
	public final VehicleOverlayItem setColor(int c)
	{
		color = c;
		return this;
	}

	public final void setLoadFactor(float lf) {
		this.loadFactor = lf;
	}
	
	public final void setRouteLongName(String routeLongName){
		this.routeLongName = routeLongName;
	}
	
	public final int getHeading()
	{
		return heading;
	}

	public final VehicleOverlayItem setHeading(int h)
	{
		heading = h;
		return this;
	}
	
	public final void setRouteName(String routeName){
		this.routeName = routeName;
	}
	
	public final int getVehicleId() {
		return vehicleId;
	}

	public final void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public final void setNextStopName(String nextStopName){
		this.nextStopName = nextStopName;
	}
	
	public final float getLoadFactor() {
		return loadFactor;
	}
	
	public final void setDisplayTitle(String displayTitle){
		this.displayTitle = displayTitle;
	}
	
	public final String getRouteLongName() {
		return routeLongName;
	}
	
	public final String getRouteName() {
		return routeName;
	}

	public final String getNextStopName() {
		return nextStopName;
	}	
	
	public final String getDisplayTitle() {
		return displayTitle;
	}	
}
