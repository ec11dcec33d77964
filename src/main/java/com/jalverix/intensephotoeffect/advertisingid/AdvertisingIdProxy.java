/*
 * Client side of the advertising id binder interface. Each method writes the interface token and
 * any argument into a request parcel and sends it under a fixed transaction code through
 * RemoteProxyBase. That call rethrows any exception the remote side reported. The method then
 * reads one result from the reply and recycles it.
 */
package com.jalverix.intensephotoeffect.advertisingid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the advertising id service through its binder.
 */
public final class AdvertisingIdProxy extends RemoteProxyBase implements AdvertisingIdService {

    AdvertisingIdProxy(final IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setLimitAdTracking(boolean enableLimit) throws RemoteException {
        Parcel dataParcel = this.obtainRequestParcel();
        ParcelHelper.writeBoolean(dataParcel, enableLimit);
        // transactAndReadException recycles the request parcel, so only the reply is recycled
        // here.
        Parcel replyParcel = this.transactAndReadException(2, dataParcel);
        boolean result = ParcelHelper.readBoolean(replyParcel);
        replyParcel.recycle();
        return result;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel dataParcel = this.obtainRequestParcel();
        Parcel replyParcel = this.transactAndReadException(6, dataParcel);
        boolean result = ParcelHelper.readBoolean(replyParcel);
        replyParcel.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel dataParcel = this.obtainRequestParcel();
        Parcel replyParcel = this.transactAndReadException(1, dataParcel);
        String id = replyParcel.readString();
        replyParcel.recycle();
        return id;
    }
}
