package com.jalverix.intensephotoeffect.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Base module that may register components with Glide.
 */
public abstract class GlideModule {
    /** Register replacement components in the given registry. */
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // Default empty, do nothing.
    }
}
