/*
 * Each method forwards to the one AppUpdateManager given by UpdateManagerFactory. Update info
 * comes back as the app's Task holding an UpdateInfo, and install progress reaches the app's
 * InstallStateListener as InstallState values. Starting or completing an update passes straight
 * through. Callers fetch the info first, because starting a flow needs the UpdateInfo that call
 * returns.
 */
package com.jalverix.intensephotoeffect.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.jalverix.intensephotoeffect.install.InstallState;
import com.jalverix.intensephotoeffect.install.InstallStateListener;
import com.jalverix.intensephotoeffect.m3.Task;
import com.jalverix.intensephotoeffect.m3.TaskCompletionSource;

/**
 * Hands the update calls on to Play's AppUpdateManager, turning its tasks and install states into
 * the app's own.
 */
public class UpdateManager {
    private final AppUpdateManager appUpdateManager;

    UpdateManager(AppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    /**
     * A failure of the service (no Play Store, for one) fails the returned Task.
     */
    public Task<UpdateInfo> getAppUpdateInfo() {
        // Completed from whichever of Play's success or failure listeners fires.
        final TaskCompletionSource<UpdateInfo> source = new TaskCompletionSource<>();
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        source.trySetResult(new UpdateInfo(appUpdateInfo));
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        source.trySetException(e);
                    }
                });
        return source.getTask();
    }

    public void registerListener(final InstallStateListener listener) {
        // Each call registers a new wrapper around the listener, and each Play state is copied
        // field by field into an InstallState.
        appUpdateManager.registerListener(new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(com.google.android.play.core.install.InstallState state) {
                listener.onStateUpdate(InstallState.create(state.installStatus(),
                        state.bytesDownloaded(), state.totalBytesToDownload(),
                        state.installErrorCode(), state.packageName()));
            }
        });
    }

    public boolean startUpdateFlowForResult(UpdateInfo updateInfo, int updateType,
            Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Passes on the Play info held in updateInfo, which only getAppUpdateInfo can create. The
        // outcome arrives in the activity's onActivityResult with requestCode.
        return appUpdateManager.startUpdateFlowForResult(updateInfo.appUpdateInfo, updateType,
                activity, requestCode);
    }

    public void completeUpdate() {
        appUpdateManager.completeUpdate();
    }
}
