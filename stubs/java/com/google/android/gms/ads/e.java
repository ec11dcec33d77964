package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, under the name the app calls it by: a banner size.
 * a(context, width) is the adaptive banner size for that width in dp.
 */
public class e {
    public static e a(Context context, int width) {
        return new e();
    }
}
