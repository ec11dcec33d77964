/*
 * Callers first build a request with createRequestParcel and then pass it to transact. The
 * interface token written there is what RemoteStub's enforceInterface checks on the service side.
 */
package com.jalverix.intensephotoeffect.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: writes the interface token into request parcels and
 * forwards transactions to the remote binder.
 */
public class RemoteProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected RemoteProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  protected final Parcel createRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Always recycles the request parcel, so callers must not touch it afterwards. readException
   * rethrows any exception the service wrote into the reply. On a RuntimeException the reply is
   * recycled before rethrowing; on success the caller owns the returned reply and must recycle it.
   */
  protected final Parcel transact(int transactionCode, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(transactionCode, data, reply, 0);
      reply.readException();
    } catch (RuntimeException re) {
      reply.recycle();
      throw re;
    } finally {
      data.recycle();
    }
    return reply;
  }
}
