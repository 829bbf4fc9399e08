package com.renvivel.perfectlib.makeupcam.camera;

/**
 * Static listener bodies; DefaultReportListener forwards to handleDefault.
 */
public class SkinToneReportListeners {

  // Default handling of a skin tone report: the report is ignored.
  static void handleDefault(SkinToneReport result, FaceQuality quality) {
  }
}
