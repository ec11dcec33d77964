/*
 * Holds one install state snapshot as immutable values. It keeps a download status, byte counts,
 * an error code and a required package name. Value equality is defined against any InstallState
 * through its getters, and hashCode folds the same five fields, so equal states hash alike.
 */
package com.jalverix.intensephotoeffect.install;

final class InstallStateValue extends InstallState {
  private final int installStatus;
  private final long bytesDownloaded;
  private final long totalBytesToDownload;
  private final int installErrorCode;
  private final String packageName;

  InstallStateValue(
      int installStatus,
      long bytesDownloaded,
      long totalBytesToDownload,
      int installErrorCode,
      String packageName) {
    this.installStatus = installStatus;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.installErrorCode = installErrorCode;
    // The package name is the only field checked, and a null one is rejected at construction.
    // equals and hashCode can therefore call it without a null check.
    if (packageName == null) {
      throw new NullPointerException("Null packageName");
    }
    this.packageName = packageName;
  }

  @Override
  public final int getInstallStatus() {
    return installStatus;
  }

  @Override
  public final long getBytesDownloaded() {
    return bytesDownloaded;
  }

  @Override
  public final long getTotalBytesToDownload() {
    return totalBytesToDownload;
  }

  @Override
  public final int getInstallErrorCode() {
    return installErrorCode;
  }

  @Override
  public final String getPackageName() {
    return packageName;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares with any InstallState through its getters, not only this class, so two
    // implementations holding the same values are equal.
    if (o instanceof InstallState) {
      InstallState that = (InstallState) o;
      return this.installStatus == that.getInstallStatus()
          && this.bytesDownloaded == that.getBytesDownloaded()
          && this.totalBytesToDownload == that.getTotalBytesToDownload()
          && this.installErrorCode == that.getInstallErrorCode()
          && this.packageName.equals(that.getPackageName());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes each field in turn by multiplying by 1000003 and XORing the field in. Each long is
    // first folded by XORing its high 32 bits into its low 32 bits, and the compound assignment
    // then keeps the low 32 bits.
    int h = 1;
    h *= 1000003;
    h ^= installStatus;
    h *= 1000003;
    h ^= (bytesDownloaded >>> 32) ^ bytesDownloaded;
    h *= 1000003;
    h ^= (totalBytesToDownload >>> 32) ^ totalBytesToDownload;
    h *= 1000003;
    h ^= installErrorCode;
    h *= 1000003;
    h ^= packageName.hashCode();
    return h;
  }

  @Override
  public final String toString() {
    // The capacity is an estimate that saves the builder from growing while the fixed labels,
    // numbers and package name are added.
    return new StringBuilder(164 + String.valueOf(packageName).length())
        .append("InstallState{installStatus=")
        .append(installStatus)
        .append(", bytesDownloaded=")
        .append(bytesDownloaded)
        .append(", totalBytesToDownload=")
        .append(totalBytesToDownload)
        .append(", installErrorCode=")
        .append(installErrorCode)
        .append(", packageName=")
        .append(packageName)
        .append("}")
        .toString();
  }
}
