/*
 * Read-only view of one install state. create builds it from the five reported values, where
 * bytesDownloaded counts toward totalBytesToDownload.
 */
package com.jalverix.intensephotoeffect.install;

/** The state of an update download and install, as the update service reports it. */
public abstract class InstallState {
  public static InstallState create(
      int installStatus,
      long bytesDownloaded,
      long totalBytesToDownload,
      int installErrorCode,
      String packageName) {
    return new InstallStateValue(
        installStatus, bytesDownloaded, totalBytesToDownload, installErrorCode, packageName);
  }

  public abstract int getInstallStatus();

  public abstract long getBytesDownloaded();

  public abstract long getTotalBytesToDownload();

  public abstract int getInstallErrorCode();

  public abstract String getPackageName();
}
