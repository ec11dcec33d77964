package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not run here: it calls outside hosts): the ad listener.
 * Every event does nothing by default.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
