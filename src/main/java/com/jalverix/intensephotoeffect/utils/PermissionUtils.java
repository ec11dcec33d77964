/*
 * Reports whether the activity holds WRITE_EXTERNAL_STORAGE. It only checks and never asks, so
 * callers must request the permission themselves when this returns false.
 */
package com.jalverix.intensephotoeffect.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks of the screens that write into the album folder.
 */
public class PermissionUtils {

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
