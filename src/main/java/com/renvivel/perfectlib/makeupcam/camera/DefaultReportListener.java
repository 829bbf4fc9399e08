/*
 * Shared stateless SkinToneReport.Listener that hands every report and face quality to
 * SkinToneReportListeners.handleDefault; SkinToneReport.Listener.DEFAULT points to this instance.
 */
package com.renvivel.perfectlib.makeupcam.camera;

final class DefaultReportListener implements SkinToneReport.Listener {
    private static final DefaultReportListener INSTANCE = new DefaultReportListener();

    private DefaultReportListener() {
    }

    public static SkinToneReport.Listener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReport(SkinToneReport result, FaceQuality quality) {
        SkinToneReportListeners.handleDefault(result, quality);
    }
}
