package app.download;

import app.core.SdkApplication;

public final class BatteryLevelHelper {
  public static int batteryLevel() {
    // Two steps above the current value, capped at 19.
    int batteryLevel = SdkApplication.getThreadPriority() + 2;
    return batteryLevel >= 19 ? 19 : batteryLevel;
  }
}
