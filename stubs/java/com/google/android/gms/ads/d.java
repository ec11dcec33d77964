package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads SDK, under the name the app calls it by: an ad request,
 * holding the extras given per mediation adapter. d.a is its builder: a(adapter, extras) adds
 * extras, a() builds.
 */
public class d {
    private final Map<Class<?>, Bundle> networkExtras;

    private d(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class a {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public d a() {
            return new d(new HashMap<>(networkExtras));
        }
    }
}
