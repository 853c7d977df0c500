/*
 * Client side of the traveler binder interface. It writes the interface token and the flag as 1 or
 * 0, sends them as the first call, and rethrows any exception carried by the reply.
 */
package com.ixnonia.android;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class TravelerServiceProxy implements ITravelerService {
	private IBinder remote;

	TravelerServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final void setTravelerEnabled(boolean enabled) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.ixnonia.android.ITravelerService");
			data.writeInt((enabled ? 1 : 0));
			remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}
