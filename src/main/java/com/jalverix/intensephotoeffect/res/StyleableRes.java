package com.jalverix.intensephotoeffect.res;

/**
 * Styleable arrays and indices MaterialRadioButton reads, as generated for the Material package.
 */
public final class StyleableRes {
    public static final int[] MaterialRadioButton =
            com.google.android.material.R.styleable.MaterialRadioButton;
    public static final int MaterialRadioButton_useMaterialThemeColors =
            com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors;
}
