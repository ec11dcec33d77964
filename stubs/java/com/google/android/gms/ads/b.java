package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not run here: it calls outside hosts), under the name
 * the app calls it by: the ad listener. a() closed, a(int) failed to load with an error code,
 * c() left the app, d() loaded, e() opened, o() clicked. Every event does nothing by default.
 */
public abstract class b {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void o() {
    }
}
