/*
 * Reports whether the device offers any camera by checking the android.hardware.camera.any system
 * feature against the Application held by ApplicationHolder.
 */
package support;

import android.app.Application;

import app.config.ApplicationHolder;

import platform.FeatureUtils;

public final class CameraSupport {
    public static final CameraSupport INSTANCE = new CameraSupport();

    private CameraSupport() {}

    // 取不到 Application 时默认认为有摄像头
    public static boolean hasCamera() {
        Application application = ApplicationHolder.Companion.getApp();
        return application != null ? FeatureUtils.hasSystemFeature(application, "android.hardware.camera.any") : true;
    }
}
