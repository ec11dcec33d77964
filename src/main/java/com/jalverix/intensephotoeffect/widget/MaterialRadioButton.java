package com.jalverix.intensephotoeffect.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.jalverix.intensephotoeffect.res.AttrRes;
import com.jalverix.intensephotoeffect.res.StyleRes;
import com.jalverix.intensephotoeffect.res.StyleableRes;

/**
 * Radio button that can use a tint built from the current theme's colors.
 */
public class MaterialRadioButton extends AppCompatRadioButton {
    private static final int DEF_STYLE_RES = StyleRes.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * A ColorStateList picks the first state set that matches, so this order must stay aligned
     * with the color indices filled in below.
     */
    private static final int[][] CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    private ColorStateList materialThemeColorsTintList;
    private boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, AttrRes.radioButtonStyle);
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(ThemeEnforcement.createThemedContext(context, attributeSet, defStyleAttr, DEF_STYLE_RES), attributeSet, defStyleAttr);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(getContext(), attributeSet, StyleableRes.MaterialRadioButton, defStyleAttr, DEF_STYLE_RES);
        // When the attribute is absent, the flag defaults to false.
        this.useMaterialThemeColors = attributes.getBoolean(StyleableRes.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    /**
     * The list is built on the first call and then reused, so theme colors are read only once per
     * view.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeColorsTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, AttrRes.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, AttrRes.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, AttrRes.colorSurface);
            int[] iArr = new int[CHECKED_STATES.length];
            // Index 0 (enabled, checked) uses colorControlActivated at factor 1.0. Index 1
            // (enabled, unchecked) uses colorOnSurface at 0.54. Both disabled entries use
            // colorOnSurface at 0.38. Each is blended against colorSurface.
            iArr[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            iArr[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            iArr[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            iArr[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeColorsTintList = new ColorStateList(CHECKED_STATES, iArr);
        }
        return this.materialThemeColorsTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied on attach only when the flag is set and no button tint list is
        // set yet.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false hands null to setButtonTintList instead of the cached list.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
