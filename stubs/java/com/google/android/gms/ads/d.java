package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK, under the name the app calls it by: an ad request.
 * d.a is its builder: a(adapter, extras) adds extras for a mediation adapter, a() builds. No ad
 * is ever served, so the extras are not kept.
 */
public class d {
    public static class a {
        public a a(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
