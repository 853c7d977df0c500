/*
 * Holds one vehicle's live state from the update feed: position, heading, route id, speed, load,
 * timestamps, call name and current stop. writeToParcel and the private constructor handle the
 * same ten fields in the same order, so any field change must go into both. UpdateFeedParser fills
 * these fields from JSON.
 */
package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonia.android.model.ParcelableGeoPoint;

public class Vehicle implements Parcelable {
	public int id;
	public ParcelableGeoPoint position;
	public int heading;
	public int routeId;
	public int speed;
	public float load;
	/**
	 * Has no accessor; its value is only copied through writeToParcel and the Parcel constructor.
	 */
	private long receivedAt;
	public long timestamp;
	public String callName;
	/** The stop the vehicle is at or heading to; 0 when the feed names none. */
	public int currentStopId;

	public Vehicle() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		// Reads position.point, so position must be non-null; for example, id 7 on route 3 gives
		// "Vehicle 7 located at … on Route 3".
		return String.format("Vehicle %d located at %s on Route %d", id, position.point.toString(), routeId);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeParcelable(position, 0);
		dest.writeInt(heading);
		dest.writeInt(routeId);
		dest.writeInt(speed);
		// The load float sits between speed and the two longs; the reader must keep this order.
		dest.writeFloat(load);
		dest.writeLong(receivedAt);
		dest.writeLong(timestamp);
		dest.writeString(callName);
		dest.writeInt(currentStopId);
	}

	public static final Parcelable.Creator CREATOR = new VehicleCreator();
	private Vehicle(Parcel source) {
		id = source.readInt();
		position = source.readParcelable(ParcelableGeoPoint.class.getClassLoader());
		heading = source.readInt();
		routeId = source.readInt();
		speed = source.readInt();
		load = source.readFloat();
		receivedAt = source.readLong();
		timestamp = source.readLong();
		callName = source.readString();
		currentStopId = source.readInt();
	}

	// Used by the parcel creator.
	Vehicle(Parcel source, byte unused) {
		this(source);
	}
}
