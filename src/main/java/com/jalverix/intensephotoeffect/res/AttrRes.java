package com.jalverix.intensephotoeffect.res;

/**
 * Attribute ids MaterialRadioButton reads, as generated for the appcompat and Material packages.
 */
public final class AttrRes {
    public static final int radioButtonStyle = androidx.appcompat.R.attr.radioButtonStyle;
    public static final int colorControlActivated = androidx.appcompat.R.attr.colorControlActivated;
    public static final int colorOnSurface = com.google.android.material.R.attr.colorOnSurface;
    public static final int colorSurface = com.google.android.material.R.attr.colorSurface;
}
