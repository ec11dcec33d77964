/*
 * Resolves color state lists and drawables for a Context, with its own path below API 23. On older
 * versions a lookup tries a per-Context cache, then inflates the XML itself, then falls back to
 * ContextCompat. Each cache entry records the Configuration it was made under and is dropped when
 * that no longer equals the current one. The cache map and its lock are shared static state, and
 * the WeakHashMap holds Context keys weakly, so the cache by itself does not keep a Context
 * reachable.
 */
package com.jalverix.intensephotoeffect.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

/**
 * The suppression covers the use of AppCompat's restricted ResourceManagerInternal in getDrawable.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceHelper {
    /**
     * One TypedValue is reused per thread, so isPlainColorResource does not allocate on each call
     * and threads never overwrite each other's value.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    private static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateListCache =
            new WeakHashMap<>(0);

    /**
     * All reads and writes of the map and its sparse arrays go through this lock, because neither
     * WeakHashMap nor SparseArray is synchronized.
     */
    private static final Object cacheLock = new Object();

    /**
     * Returns null on a miss or a stale entry. For example, a list cached in portrait and looked
     * up after rotating to landscape has a configuration that no longer matches. The entry is
     * removed and null is returned, and getColorStateList inflates again and caches the result
     * under the new configuration.
     */
    private static ColorStateList getCachedColorStateList(Context context,
                                                          int resId) {
        synchronized (cacheLock) {
            final SparseArray<CacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueHolder.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

    /**
     * The sparse array for a Context is created on its first cached list.
     */
    private static void cacheColorStateList(Context context, int resId,
                                            ColorStateList value) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // SparseArray.append behaves like put when resId is not above the largest key, so an
            // existing entry for the same id is replaced.
            entries.append(resId,
                    new CacheEntry(value, context.getResources().getConfiguration()));
        }
    }

    /**
     * Order: framework on API 23+, then cache, then own inflation, then the ContextCompat fallback.
     * Only a successfully inflated list is cached.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            cacheColorStateList(context, resId, csl);
            return csl;
        }

        // Reached for plain color resources and for XML that failed to inflate; these results are
        // not cached.
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Delegates to AppCompat's internal resource manager on every API level, with no caching here.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * Returns null for a plain color value so the caller falls through to ContextCompat; otherwise
     * it parses the resource as a color-state-list XML against the context's theme.
     */
    private static ColorStateList inflateColorStateList(Context context,
                                                        int resId) {
        if (isPlainColorResource(context, resId)) {
            return null;
        } else {
            final Resources r = context.getResources();
            final XmlResourceParser xml = r.getXml(resId);
            try {
                return ColorStateListInflaterCompat.createFromXml(r, xml, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                return null;
            } finally {
                // The parser is closed on both success and failure.
                xml.close();
            }
        }
    }

    private static boolean isPlainColorResource(Context context, int resId) {
        final Resources r = context.getResources();
        final TypedValue value = obtainTypedValue();
        // Passing true resolves references, so an alias that points at a literal color still
        // counts as a plain color.
        r.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * Pairs a cached list with the Configuration it was created under, which
     * getCachedColorStateList compares to decide whether the list is still valid.
     */
    private static class CacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CacheEntry(ColorStateList csl, Configuration config) {
            colorStateList = csl;
            configuration = config;
        }
    }
}
