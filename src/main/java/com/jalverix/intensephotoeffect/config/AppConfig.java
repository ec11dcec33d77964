/*
 * Holds the compile-time unlock flags and builds the two server addresses, which a system property
 * can override.
 */
package com.jalverix.intensephotoeffect.config;

/**
 * The unlock flags that the editor and its adapters read, and the addresses of the app's server.
 */
public class AppConfig {
    // Purchase locks: they stay locked, nothing in the app unlocks them.
    public static final boolean allItemsUnlocked = false;
    public static final boolean allUnlocked = false;
    public static final boolean backgroundUnlocked = false;
    public static final boolean filterUnlocked = false;
    public static final boolean filtersUnlocked = false;
    public static final boolean texturesUnlocked = false;
    public static final boolean stickersUnlocked = false;

    /** Where SplashScreen posts for the ad ids; system property intense.applist.url. */
    public static String appListUrl() {
        // The property is read on every call, so setting it before the call points the app at
        // another server without a rebuild; otherwise the built-in default is used.
        return System.getProperty("intense.applist.url", "http://203.0.113.13:9568/Applist");
    }

    /** Where StartActivity asks for the other apps; system property intense.advertapps.url. */
    public static String advertAppListUrl() {
        // The same lookup as appListUrl, with its own property and its own default.
        return System.getProperty("intense.advertapps.url",
                "http://203.0.113.10:1414/AdvertAppList");
    }
}
