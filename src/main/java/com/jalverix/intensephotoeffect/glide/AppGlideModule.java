package com.jalverix.intensephotoeffect.glide;

import android.content.Context;

/**
 * Module that opts in to manifest parsing and may apply options to Glide.
 */
public abstract class AppGlideModule extends GlideModule {

    /**
     * Opts in to manifest parsing; always returns {@code true}.
     */
    public boolean isManifestParsingEnabled() {
        // Returning true keeps manifest parsing on. A subclass may override this to turn it off.
        return true;
    }

    /**
     * Optionally apply options to the given builder.
     */
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // Default empty, do nothing.
    }
}
