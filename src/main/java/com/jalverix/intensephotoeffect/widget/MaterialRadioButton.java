/*
 * A radio button that can take its button tint from the theme's activated, on-surface and surface
 * colors. The constructor reads the useMaterialThemeColors attribute into a flag.
 * onAttachedToWindow applies the theme tint if that flag is set and no tint exists yet, and
 * setUseMaterialThemeColors applies or clears the tint on demand. The tint list is built on first
 * use and cached.
 */
package com.jalverix.intensephotoeffect.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;

public class MaterialRadioButton extends AppCompatRadioButton {
    private static final int DEF_STYLE_RES = com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * ColorStateList picks the first row whose states all match, and a negated attribute requires
     * that state to be absent. The row order here pairs with the color indexes in
     * getMaterialThemeColorsTintList.
     */
    private static final int[][] CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    private ColorStateList materialThemeColorsTintList;
    private boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, androidx.appcompat.R.attr.radioButtonStyle);
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // super receives the context returned by ThemeEnforcement.createThemedContext. getContext
        // on the next line returns that same context, so the attributes are read against it.
        super(ThemeEnforcement.createThemedContext(context, attributeSet, defStyleAttr, DEF_STYLE_RES), attributeSet, defStyleAttr);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(getContext(), attributeSet, com.google.android.material.R.styleable.MaterialRadioButton, defStyleAttr, DEF_STYLE_RES);
        // Defaults to false when the attribute is absent.
        this.useMaterialThemeColors = attributes.getBoolean(com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and then reused, so theme colors are read only on the first call.
        if (this.materialThemeColorsTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, androidx.appcompat.R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, com.google.android.material.R.attr.colorSurface);
            int[] colors = new int[CHECKED_STATES.length];
            // Index 0 (enabled, checked) uses colorControlActivated at ALPHA_FULL. Index 1
            // (enabled, unchecked) uses colorOnSurface at ALPHA_MEDIUM. Both disabled entries use
            // colorOnSurface at ALPHA_DISABLED. Each is blended against colorSurface.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_FULL);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            this.materialThemeColorsTintList = new ColorStateList(CHECKED_STATES, colors);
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
