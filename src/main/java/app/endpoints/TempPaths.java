/*
 * Gives the temp folder path under the app files directory, or under the storage path when the
 * test switch (fixed to false here) is on.
 */
package app.endpoints;

import app.core.SdkApplication;

public enum TempPaths {
  ;

  public static String getTempPath() {
    return getBasePath() + "/temp";
  }

  public static String getBasePath() {
    if (isTestTempEnabled()) {
      return SdkApplication.getStoragePath();
    } else {
      return SdkApplication.getFilesDirPath();
    }
  }

  public static boolean isTestTempEnabled() {
    return false;
  }
}
