package app.scan.mapping

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import app.resources.ids.IdResources
import com.ibm.youcamsdk.FaceRectView
import com.ibm.youcamsdk.ui.BaseActivity
import com.renvivel.perfectlib.MakeupCam
import logging.AppLog
import makeup.sku.SkuManager
import java.io.IOException

class CameraHandler
/**
 * Constructor to try to reduce the link between clazz and handler, e.g. static
 * inner class.
 *
 * @param activity the targetActivity.
 * @param looper the looper of the thread to run CameraHandler
 * @param previewCallback the callback for retrieving frame data.
 */
constructor(
    val activity: BaseActivity,
    looper: Looper,
    private val previewCallback: Camera.PreviewCallback
) : Handler(looper) {
    private val autoFocusCallback = AutoFocusListener

    // Written by this handler and by VideoCallback.onFailure, and read by this handler.
    @Volatile
    private var recording = false
    private var recordingPath: String? = null

    /**
     * Choose the optimal camera preview size.
     *
     * @param choices contain all possible image size for camera preview.
     * @param width the width of input image
     * @param height the height of input image
     */
    private fun chooseOptimalSize(choices: List<Camera.Size>?, width: Int, height: Int): Camera.Size? {
        var resultSize: Camera.Size? = null
        // For the 1920x1080 call from startCamera, ratio is 1920/1080, and each size's
        // ratio is also width over height.
        val ratio = width.toDouble() / height.toDouble()

        // find the size closest in height among those whose ratio is within 0.1 of the given one
        var smallestDiff = java.lang.Double.MAX_VALUE
        choices?.forEach { size ->
            val currRatio = size.width.toDouble() / size.height.toDouble()
            if (Math.abs(currRatio - ratio) > 0.1) {
                return@forEach
            }
            if (Math.abs(size.height - height) < smallestDiff) {
                resultSize = size
                smallestDiff = Math.abs(size.height - height).toDouble()
            }
        }

        // The second pass runs only when every size was more than 0.1 away from the ratio, or choices was
        // null or empty.
        if (resultSize != null) {
            return resultSize
        }

        // otherwise find the most match size in terms of height
        smallestDiff = java.lang.Double.MAX_VALUE
        choices?.forEach { size ->
            if (Math.abs(size.height - height) < smallestDiff) {
                resultSize = size
                smallestDiff = Math.abs(size.height - height).toDouble()
            }
        }

        // Null only when choices is null or empty; the caller then keeps the camera's current
        // preview size.
        return resultSize
    }

    /**
     * Restart the camera.
     *
     * @param cameraId indicate the target camera.
     */
    private fun restartCamera(cameraId: Int) {
        AppLog.info("[restartCamera] cameraId=$cameraId")
        // The current camera is released before the new one is opened and its preview started.
        stopCamera()
        startCamera(cameraId)
        startPreview()
    }

    /**
     * Start the target camera.
     *
     * @param cameraId indicate the target camera.
     */
    private fun startCamera(cameraId: Int) {
        AppLog.info("[startCamera]")
        try {
            // Any failure from here on, including Camera.open, goes to the catch, which tears down
            // through stopCamera.
            activity.camera = Camera.open(cameraId)
            val camera = activity.camera
            if (camera != null) {
                setPreviewSize(camera, 1920, 1080)
                camera.setPreviewCallback(previewCallback)
                // The preview needs a target surface before startPreview; frame data reaches
                // previewCallback.
                activity.surfaceTexture = SurfaceTexture(10)
                camera.setPreviewTexture(activity.surfaceTexture)
                val parameters = camera.parameters
                val previewSize = parameters.previewSize
                // Kept on the activity because faceRectRunnable scales the face rectangle against
                // these dimensions.
                activity.previewWidth = previewSize.width
                activity.previewHeight = previewSize.height

                // While already previewing, only hairCare is told, with readiness and display
                // rotation in place of facing and sensor orientation.
                if (activity.isPreviewing) {
                    activity.hairCare?.onCameraOpened(
                        activity.isReady,
                        activity.displayRotation,
                        previewSize.width, previewSize.height);
                } else {
                    // Both engines are told whether the camera faces front and what its sensor
                    // orientation is.
                    var cameraInfo = Camera.CameraInfo().apply {
                        Camera.getCameraInfo(cameraId, this)
                    }
                    activity.makeupCam?.onCameraOpened(
                        cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                        cameraInfo.orientation,
                        previewSize.width,
                        previewSize.height
                    )
                    activity.hairCare?.onCameraOpened(
                        cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                        cameraInfo.orientation,
                        previewSize.width,
                        previewSize.height
                    )
                }
                setAutoFocus(camera)
            }

        } catch (t: Throwable) {
            AppLog.error("[startCamera] with error. $t")
            // Leaves activity.camera null after a partial start.
            stopCamera()
        }
    }

    /**
     * Start the camera preview.
     */
    private fun startPreview() {
        AppLog.info("[startPreview]")
        val camera = activity.camera
        if (camera != null) {
            try {
                camera.startPreview()
                AppLog.info("[startPreview] start preview done")

                // Android only accepts autoFocus while preview is active, so this must follow
                // startPreview.
                camera.autoFocus(autoFocusCallback)
                AppLog.info("[startPreview] auto focus done")
                // Reached only when both preview and autofocus started; any failure is logged and
                // this is skipped.
                SkuManager.initializedState.postValue(true)
            } catch (t: Throwable) {
                AppLog.info("[startPreview] t=$t")
            }

        }
    }

    /**
     * Start recording video and save as targetPath.
     *
     * @param targetPath the target video path.
     */
    private fun startRecording(targetPath: String, xBitRate: Int, bitRate: Int) {
        // Repeat requests are ignored while a recording is active.
        if (recording) {
            return
        }
        // This handler runs on its looper's thread, so the Toast is posted to the UI thread.
        activity.runOnUiThread(Runnable {
            Toast.makeText(activity.applicationContext, "Start video recording...", Toast.LENGTH_SHORT).show()
        })
        AppLog.info("Start video recording.")
        // Set before makeupCam starts; onFailure clears it so a later request can start again.
        recording = true
        recordingPath = targetPath
        val parameters = activity.camera?.parameters
        var previewSize = parameters?.previewSize
        // Passes preview height, then width. Without camera parameters it passes 1920, then 1080.
        activity.makeupCam?.startRecording(
            targetPath,
            if (previewSize != null) previewSize.height else 1920,
            if (previewSize != null) previewSize.width else 1080,
            xBitRate,
            bitRate,
            object : MakeupCam.VideoCallback {
                override fun onFailure(errorCode: Throwable) {
                    AppLog.error("onFailure startRecording, errorCode=$errorCode")
                    recording = false
                }

                override fun onFrameEncoded(timestampUs: Long) {
                    AppLog.info("onFrameEncoded=$timestampUs")
                }
            }
        )
    }

    /**
     * Stop camera.
     */
    private fun stopCamera() {
        AppLog.info("[stopCamera]")
        var camera = activity.camera
        if (camera != null) {
            // Preview stops, and the texture and callback are detached before release.
            camera.stopPreview()
            activity!!.surfaceTexture = null
            try {
                camera.setPreviewTexture(null)
            } catch (ex: IOException) {
                AppLog.error("setPreviewTexture " + ex)
            }

            camera!!.setPreviewCallback(null)
            camera.release()
        }
        // Cleared even when no camera was open, so later calls always see null.
        activity.camera = null
        // Stops the face-rect loop, which otherwise reposts itself every 33 ms.
        removeCallbacks(faceRectRunnable)
    }

    /**
     * Stop recording.
     */
    private fun stopRecording() {
        // makeupCam is always told to stop; the recording flag only decides whether the toast
        // shows.
        activity.makeupCam?.stopRecording()

        AppLog.info("Stop video recording.")
        if (recording) {
            activity.runOnUiThread(Runnable { Toast.makeText(activity.getApplicationContext(), "Video saved.", Toast.LENGTH_SHORT).show() })
        }
        recording = false
    }

    /**
     * Enable the camera auto focus.
     *
     * @param camera the open camera.
     */
    private fun setAutoFocus(camera: Camera) {
        val parameters = camera.parameters
        val focusModes = parameters.supportedFocusModes
        // Auto is tried first, then continuous picture; otherwise the focus mode is left
        // unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            AppLog.info("[tryToSetAutoFocus] set focus mode: Camera.Parameters.FOCUS_MODE_AUTO")
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            AppLog.info("[tryToSetAutoFocus] set focus mode: Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE")
        } else {
            AppLog.info("[tryToSetAutoFocus] not supported.")
        }
        // Parameter changes take effect only when assigned back to the camera.
        camera.parameters = parameters
    }

    /**
     * Set the camera preview size.
     * @param camera the open camera.
     * @param maxWidth the maximum width to set.
     * @param maxHeight the maximum height to set.
     */
    private fun setPreviewSize(camera: Camera, maxWidth: Int, maxHeight: Int) {
        val cameraParams = camera.parameters
        // Only closeness in height is compared, so maxHeight matters most.
        val optimalSize = chooseOptimalSize(cameraParams.supportedPreviewSizes, maxWidth, maxHeight)
        if (optimalSize != null) {
            cameraParams.setPreviewSize(optimalSize.width, optimalSize.height)
        }
        camera.parameters = cameraParams
    }

    // Redraws the face rectangle about every 33 ms until stopCamera removes it; it keeps reposting
    // even when makeupCam is null.
    private val faceRectRunnable = object: Runnable {
        override fun run() {
            activity.makeupCam?.let {
                val faceRectView = activity.findViewById<FaceRectView>(IdResources.faceRectView)!!
                faceRectView.updateFrame(activity.previewWidth, activity.previewHeight, it.getCurrentFrameInfo(MakeupCam.FrameInfo.OPTION_FACE_RECT))
            }
            this@CameraHandler.postDelayed(this, 33L) // 30 frames per second
        }
    }

    // arg1 carries the camera id for start and restart. For recording, obj is the path, arg1 the
    // xBitRate and arg2 the bitRate. Unknown codes are ignored.
    override fun handleMessage(msg: Message) {
        val type = msg.what
        if (type == MSG_START_CAMERA) {
            startCamera(msg.arg1)
        } else if (type == MSG_STOP_CAMERA) {
            stopCamera()
        } else if (type == MSG_START_PREVIEW) {
            startPreview()
        } else if (type == MSG_RESTART_CAMERA) {
            restartCamera(msg.arg1)
        } else if (type == MSG_START_RECORDING) {
            startRecording(msg.obj as String, msg.arg1, msg.arg2)
        } else if (type == MSG_STOP_RECORDING) {
            stopRecording()
        }
    }

    companion object {
        /**
         * Codes run from 1 to 6 in this order; only the first four are exposed through getters.
         */
        private var MSG_START_CAMERA = 1
        private var MSG_STOP_CAMERA = MSG_START_CAMERA + 1
        private var MSG_START_PREVIEW = MSG_STOP_CAMERA + 1
        private var MSG_RESTART_CAMERA = MSG_START_PREVIEW + 1
        private var MSG_START_RECORDING = MSG_RESTART_CAMERA + 1
        private var MSG_STOP_RECORDING = MSG_START_RECORDING + 1

        fun getMsgRestartCamera(): Int {
            return MSG_RESTART_CAMERA
        }

        fun getMsgStartCamera(): Int {
            return MSG_START_CAMERA
        }

        fun getMsgStartPreview(): Int {
            return MSG_START_PREVIEW
        }

        fun getMsgStopCamera(): Int {
            return MSG_STOP_CAMERA
        }
    }

    private object AutoFocusListener : Camera.AutoFocusCallback {
        override fun onAutoFocus(success: Boolean, camera: Camera) {
            AppLog.info("[Camera.AutoFocusCallback] success=$success")
        }
    }
}
