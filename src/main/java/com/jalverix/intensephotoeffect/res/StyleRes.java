package com.jalverix.intensephotoeffect.res;

/**
 * Style ids MaterialRadioButton uses, as generated for the Material package.
 */
public final class StyleRes {
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton =
            com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
}
