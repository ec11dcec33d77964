package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter: the app only names its class, as the key
 * of the extras (npa) it adds to an ad request.
 */
public final class AdMobAdapter {
}
