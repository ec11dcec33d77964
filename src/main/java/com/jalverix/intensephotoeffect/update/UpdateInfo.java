/*
 * Wraps Play's AppUpdateInfo. The constructor is package-private, so only UpdateManager builds it,
 * and UpdateManager reads the field to start an update flow.
 */
package com.jalverix.intensephotoeffect.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * What Play's update service says about an update of the app.
 */
public class UpdateInfo {
    final AppUpdateInfo appUpdateInfo;

    UpdateInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    public int updateAvailability() {
        return appUpdateInfo.updateAvailability();
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return appUpdateInfo.isUpdateTypeAllowed(updateType);
    }

    public int installStatus() {
        return appUpdateInfo.installStatus();
    }
}
