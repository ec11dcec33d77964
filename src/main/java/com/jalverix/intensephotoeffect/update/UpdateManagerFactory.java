/*
 * Wraps Play's AppUpdateManager for the given context in a new UpdateManager; the private
 * constructor leaves create as the only entry point.
 */
package com.jalverix.intensephotoeffect.update;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Makes the UpdateManager of the app, over Play's app-update service.
 */
public final class UpdateManagerFactory {
    private UpdateManagerFactory() {
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(AppUpdateManagerFactory.create(context));
    }
}
