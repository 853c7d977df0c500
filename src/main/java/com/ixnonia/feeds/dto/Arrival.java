package com.ixnonia.feeds.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A predicted arrival of a vehicle on a route at a stop; timestamp is in epoch milliseconds.
 */
public class Arrival implements Parcelable {
	public int routeId;
	public int stopId;
	public int vehicleId;
	public long timestamp;

	public Arrival() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(routeId);
		dest.writeInt(stopId);
		dest.writeInt(vehicleId);
		dest.writeLong(timestamp);
	}

	public static final Parcelable.Creator CREATOR = new ArrivalCreator();
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private Arrival(Parcel source) {
		routeId = source.readInt();
		stopId = source.readInt();
		vehicleId = source.readInt();
		timestamp = source.readLong();
	}

	// Used by the parcel creator.
	Arrival(Parcel source, byte unused) {
		this(source);
	}
}
