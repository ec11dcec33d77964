/*
 * Initializes the Audience Network SDK at process start. On API 28 and later, it gives WebView a
 * data-directory suffix in any process whose name differs from the package name, since the
 * platform does not let several processes share one WebView data directory.
 */
package com.jalverix.intensephotoeffect.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.ads.AudienceNetworkAds;

public class LogoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getApplicationContext());
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's name by matching its pid among running app processes; returns null
        // when the context is null or no pid matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
