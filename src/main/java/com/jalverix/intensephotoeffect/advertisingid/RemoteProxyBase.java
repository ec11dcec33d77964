package com.jalverix.intensephotoeffect.advertisingid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for binder proxies. It writes the interface token on each request and recycles the request
 * parcels.
 */
public class RemoteProxyBase implements IInterface {
    /**
     * The IBinder object being encapsulated.
     */
    private final IBinder remote;

    /**
     * The interface descriptor written at the start of each request.
     */
    private final String descriptor;

    protected RemoteProxyBase(
            final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Performs a transact operation and verifies the response is OK, returning any resulting parcel.
     */
    protected final Parcel transactAndReadException(final int opCode, final Parcel data)
            throws RemoteException {
        // The data parcel is always recycled. The reply is recycled here only on a
        // RuntimeException; otherwise the caller owns it and must recycle it.
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(opCode, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } catch (final RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    /**
     * Returns the wrapped binder.
     */
    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Obtains a parcel for a binder request, with the interface token already written.
     */
    protected final Parcel obtainRequestParcel() {
        final Parcel p = Parcel.obtain();
        // The token is written first so the service can check that the request targets this
        // descriptor.
        p.writeInterfaceToken(this.descriptor);
        return p;
    }
}
