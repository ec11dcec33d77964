/*
 * Turns a binder into an AdvertisingIdService, preferring a local object.
 */
package com.jalverix.intensephotoeffect.advertisingid;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder stub
 */
public abstract class AdvertisingIdStub extends AdIdBinder implements AdvertisingIdService {
    /**
     * A null binder gives null. A binder in this process whose local interface for the descriptor
     * implements the service is cast directly; any other binder is wrapped in an
     * AdvertisingIdProxy.
     */
    public static AdvertisingIdService asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }

        final IInterface iInterface = obj.queryLocalInterface(
                "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService)iInterface;
        }
        return new AdvertisingIdProxy(obj);
    }
}
