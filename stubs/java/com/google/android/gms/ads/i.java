package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK, under the name the app calls it by: an interstitial.
 * a(id) sets the unit id, a(request) loads, a(listener) sets the listener, b() shows. No ad is
 * ever available: a load reports failure (no fill) later on the main thread, to the listener set
 * by then, so b() is never reached.
 */
public class i {
    private b adListener;

    public i(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a(3);
                }
            }
        });
    }

    public void a(b adListener) {
        this.adListener = adListener;
    }

    public void b() {
    }
}
