package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: there is no separate ads process here, and
 * initialising does nothing.
 */
public class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
    }
}
