package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK, under the name the app calls it by: the banner view,
 * which stays empty. No ad is ever available: a(request) loads and reports failure (no fill)
 * later on the main thread, to the listener set by then.
 */
public class f extends FrameLayout {
    private b adListener;

    public f(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e adSize) {
    }

    public void setAdListener(b adListener) {
        this.adListener = adListener;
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
}
