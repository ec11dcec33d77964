/*
 * A Robolectric shadow for AssetManager on SDK 34 and later. It replaces the native asset listing
 * so that a folder lists only its own entries, not the paths of files nested inside it.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric lists an asset folder with the files of its subfolders ("circles/red.png"), where
 * Android lists the folder's own entries ("circles"). The editor finds its sticker packs as
 * folders, so every run here lists assets the Android way (robolectric.properties).
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowFolderAssetList extends ShadowArscAssetManager14 {

    /**
     * Keeps each name's first path segment, and the LinkedHashSet drops repeats in first-seen
     * order: "circles/red.png", "circles/blue.png", "logo.png" becomes "circles", "logo.png".
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
