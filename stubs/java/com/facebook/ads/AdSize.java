package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: banner sizes (height in dp).
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
