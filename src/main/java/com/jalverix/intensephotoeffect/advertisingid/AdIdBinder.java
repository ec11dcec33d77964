package com.jalverix.intensephotoeffect.advertisingid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Local binder that returns itself from asBinder, as IInterface requires.
 */
public class AdIdBinder extends Binder implements IInterface {
    // A local binder serves as its own IBinder.
    @Override
    public IBinder asBinder() {
        return this;
    }
}
