/*
 * Turns one captured frame into a bitmap for LiveMakeupController, as a Callable that can be
 * submitted for later execution. When the frame carries points, call builds an ARGB_8888 bitmap
 * from its pixel array. It then wraps the bitmap, the frame and a success flag in a
 * CameraResultCallback.
 */
package com.renvivel.perfectlib.makeupcam.camera;

import android.graphics.Bitmap;

import com.cyberlink.clgpuimage.FrameCapture;

import app.prefs.BitmapUtils;
import app.prefs.Logger;

import java.util.concurrent.Callable;

class LiveCaptureTask implements Callable<LiveMakeupController.CameraResultCallback> {
    final LiveMakeupController owner;
    final FrameCapture.Frame request;

    LiveCaptureTask(LiveMakeupController owner, FrameCapture.Frame request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * Logs the requested size next to the live filter's output size and the GL surface view's
     * size, but only when width or height is not positive. It does not stop the capture.
     */
    private void logInvalidSize(final int width, final int height) {
        final boolean valid1 = width > 0;
        final boolean valid2 = height > 0;
        if (!valid1 || !valid2) {
            final StringBuilder buf = new StringBuilder();
            buf.append("capture image width, height not valid!");
            buf.append(", width, ").append(width);
            buf.append(" height, ").append(height);
            buf.append(" m_makeup_live_filter width, ").append(owner.makeupLiveFilter.getOutputWidth());
            buf.append(" height, ").append(owner.makeupLiveFilter.getOutputHeight());
            buf.append(" cameraGLSurfaceView width, ").append(owner.cameraGLSurfaceView.getWidth());
            buf.append(" height, ").append(owner.cameraGLSurfaceView.getHeight());
            Logger.info("LiveMakeupCtrl", buf.toString());
        }
    }

    private LiveMakeupController.CameraResultCallback captureBitmap() {
        Logger.info("captureHairCareImage", "Capture start");
        Bitmap bitmap = null;
        // A bitmap is only built for frames that carry points.
        if (request.points != null && !request.points.isEmpty()) {
            logInvalidSize(request.width, request.height);
            bitmap = BitmapUtils.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
            // setPixels reads rows with a stride equal to width, so pixels must hold at least
            // width * height values. For example, 640 by 480 needs 307200.
            bitmap.setPixels(request.pixels, 0, request.width, 0, 0, request.width, request.height);
        }
        // The flag is true exactly when a bitmap was built. Frames without points return a null
        // bitmap and false.
        return new LiveMakeupController.CameraResultCallback(bitmap, request, null != bitmap);
    }

    public LiveMakeupController.CameraResultCallback captureImage() {
        LiveMakeupController.CameraResultCallback res = captureBitmap();
        Logger.info("captureHairCareImage", "onImageCaptured");
        return res;
    }

    @Override
    public LiveMakeupController.CameraResultCallback call() {
        return captureImage();
    }
}
