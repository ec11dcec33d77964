/*
 * Fixed int constants named after layout, font and coordinator attributes, gathered in one class
 * so other code can refer to them by name.
 */
package com.jalverix.intensephotoeffect.n;

public final class AttrIds {
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it; a
     * change here only reaches callers once they are recompiled.
     */
    public static final int alpha = 2130903083;
    public static final int coordinatorLayoutStyle = 2130903248;
    public static final int font = 2130903382;
    public static final int fontProviderAuthority = 2130903384;
    public static final int fontProviderCerts = 2130903385;
    public static final int fontProviderFetchStrategy = 2130903386;
    public static final int fontProviderFetchTimeout = 2130903387;
    public static final int fontProviderPackage = 2130903388;
    public static final int fontProviderQuery = 2130903389;
    public static final int fontStyle = 2130903390;
    public static final int fontVariationSettings = 2130903391;
    public static final int fontWeight = 2130903392;
    /**
     * The values are distinct and rise in the same order as the alphabetical order of the names.
     */
    public static final int keylines = 2130903461;
    public static final int layout_anchor = 2130903477;
    public static final int layout_anchorGravity = 2130903478;
    public static final int layout_behavior = 2130903479;
    public static final int layout_dodgeInsetEdges = 2130903523;
    public static final int layout_insetEdge = 2130903532;
    public static final int layout_keyline = 2130903533;
    public static final int statusBarBackground = 2130903683;
    public static final int ttcIndex = 2130903791;
}
