/*
 * Receives the three values an interstitial request was made with, once that ad flow ends.
 */
package com.jalverix.intensephotoeffect.ads;

public interface AdCallback {
    void onAdComplete(int adType, String ad_purpose, String result);
}
