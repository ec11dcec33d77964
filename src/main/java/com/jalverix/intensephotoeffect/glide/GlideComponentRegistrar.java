package com.jalverix.intensephotoeffect.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Interface for classes that register components and apply options to Glide.
 */
@Deprecated
public interface GlideComponentRegistrar {
    /**
     * Register components.
     *
     * @param context The application context.
     * @param glide The Glide instance.
     * @param registry The registry to add to.
     */
    void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);

    /**
     * Optionally apply options to the given builder.
     *
     * @param context The application context.
     */
    void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);
}
