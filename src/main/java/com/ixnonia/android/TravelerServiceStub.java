/*
 * Service-side binder for the traveler interface, whose subclasses implement setTravelerEnabled.
 * asInterface returns the local object in the same process, or a proxy otherwise. onTransact
 * unpacks first-call parcels into that method.
 */
package com.ixnonia.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TravelerServiceStub extends Binder implements ITravelerService {
	public TravelerServiceStub() {
		this.attachInterface(this, "com.ixnonia.android.ITravelerService");
	}

	public static ITravelerService asInterface(IBinder obj) {
		// A null binder gives null rather than a proxy.
		if(obj == null) return null;
		IInterface iin = obj.queryLocalInterface("com.ixnonia.android.ITravelerService");
		return (iin != null && iin instanceof ITravelerService) ? (ITravelerService)iin : new TravelerServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				// Answers descriptor queries with the same token that the proxy writes.
				reply.writeString("com.ixnonia.android.ITravelerService");
				return true;
			}
			case FIRST_CALL_TRANSACTION: {
				// enforceInterface rejects a parcel whose token differs. Any nonzero int reads as
				// true, matching the proxy's 1 for enabled.
				data.enforceInterface("com.ixnonia.android.ITravelerService");
				boolean enabled = (0 != data.readInt());
				this.setTravelerEnabled(enabled);
				reply.writeNoException();
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
