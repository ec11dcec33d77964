/*
 * Writes a boolean as one int and reads it back, with any nonzero int counting as true; reads must
 * follow the writes in the same order.
 */
package com.jalverix.intensephotoeffect.advertisingid;

import android.os.Parcel;

/**
 * Booleans in binder parcels, written as the int 1 or 0.
 */
final class ParcelHelper {
    private ParcelHelper() {
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
