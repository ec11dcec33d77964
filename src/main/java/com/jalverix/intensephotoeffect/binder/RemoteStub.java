package com.jalverix.intensephotoeffect.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a binder interface; subclasses handle their transaction codes in
 * {@link #onCustomTransact}.
 */
public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String descriptor) {
    this.attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    boolean result = false;
    // Codes up to LAST_CALL_TRANSACTION belong to this interface. Their request must begin with
    // the matching interface token, or enforceInterface throws.
    if (transactionCode <= IBinder.LAST_CALL_TRANSACTION) { // Codes above it go to the base Binder.
      data.enforceInterface(getInterfaceDescriptor());
    } else {
      result = super.onTransact(transactionCode, data, reply, flags);
    }

    // A code the base Binder already handled is not passed on to onCustomTransact.
    return result || onCustomTransact(transactionCode, data, reply, flags);
  }

  /**
   * Returning false reports the transaction code as unknown.
   */
  protected boolean onCustomTransact(int transactionCode, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }
}
