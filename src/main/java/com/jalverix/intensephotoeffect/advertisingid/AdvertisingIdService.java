/*
 * Declares the three advertising id calls, each of which can fail with RemoteException when
 * crossing the binder.
 */
package com.jalverix.intensephotoeffect.advertisingid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean setLimitAdTracking(boolean enableLimit) throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    String getId() throws RemoteException;
}
