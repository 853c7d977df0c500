/*
 * Binder interface with a single call that turns the traveler feature on or off.
 */
package com.ixnonia.android;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITravelerService extends IInterface {
	public void setTravelerEnabled(boolean enabled) throws RemoteException;
}
