package com.jalverix.intensephotoeffect.glide;

import android.content.Context;

import com.bumptech.glide.h;

/**
 * Base module that may register components with Glide.
 */
public abstract class GlideModule {
    /** Register replacement components in the given registry. */
    public void registerComponents(Context context, com.bumptech.glide.b glide, h registry) {
        // Default empty, do nothing.
    }
}
