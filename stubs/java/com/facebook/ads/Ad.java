package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not run here: it calls outside hosts).
 * An ad object handed to the listeners.
 */
public interface Ad {
}
