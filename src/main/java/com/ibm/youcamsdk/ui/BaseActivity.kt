/*
 * An open base activity that holds camera and effect state for subclasses to read, plus shared
 * helpers. The helpers log analytics events through SkuManager, open this app's system settings
 * page, build one- or two-button alert dialogs, and start a background looper. Several state
 * fields are @Volatile with private setters, so subclasses can read them from other threads.
 */
package com.ibm.youcamsdk.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.net.Uri
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.scan.mapping.CameraHandler
import com.renvivel.perfectlib.HairCare
import com.renvivel.perfectlib.MakeupCam
import makeup.sku.SkuManager
import model.LogEventModel

open class BaseActivity : AppCompatActivity() {

    internal var makeupCam: MakeupCam? = null

    internal var hairCare: HairCare? = null
    internal var session: CameraHandler? = null
    internal var camera: Camera? = null
    internal var surfaceTexture: SurfaceTexture? = null

    @Volatile
    var isPreviewing = false
        private set

    @Volatile
    var isReady = false
        private set

    @Volatile
    var displayRotation = 0
        private set

    @Volatile
    var previewWidth = 0

    @Volatile
    var previewHeight = 0

    var rotation = 0
        private set
    @Volatile
    var cameraId = -1
        private set

    /**
     * Shared codes for permission and settings requests and for a success result.
     */
    val requestCodePermission = 100
    val requestCodeSettings = 101
    val resultCodeOk = 1

    /**
     * Wraps the name and parameters in a LogEventModel and hands it to
     * SkuManager.triggerOnLogEvent.
     */
    fun trackEvent(event: String, parameters: Map<String, String>) {
        val logEvent = LogEventModel()
        logEvent.event = event
        logEvent.parameters = parameters
        SkuManager.triggerOnLogEvent(logEvent)
    }

    /**
     * Opens the system app-details screen for this package through a "package:" URI. NO_HISTORY
     * and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents list.
     */
    internal fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    internal fun showAlertDialog(title: Int, message: Int, positiveButtonText: Int, positiveButtonCallback: DialogInterface.OnClickListener) {
        // Passes nulls for the negative button, so the dialog gets only the positive button.
        showAlertDialogWithOptionalButton(title, message, positiveButtonText, positiveButtonCallback, null, null)
    }

    internal fun showAlertDialogWithOptionalButton(
            title: Int,
            message: Int,
            positiveButtonText: Int,
            positiveButtonCallback: DialogInterface.OnClickListener,
            negativeButtonText: Int?,
            negativeButtonCallback: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this@BaseActivity).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveButtonText, positiveButtonCallback)
            // The negative button is added only when both its text and its callback are non-null.
            // If either one is null, the dialog has a single button.
            if (negativeButtonText != null && negativeButtonCallback != null)
                setNegativeButton(negativeButtonText, negativeButtonCallback)
        }.create().show()
    }

    /**
     * Each call starts a new HandlerThread and returns its looper once the thread has prepared it.
     * The caller owns the thread and must quit the looper to stop it.
     */
    internal fun createCameraLooper(): Looper {
        val cameraLooperThread = HandlerThread("CameraHandlerThread")
        cameraLooperThread.start()
        return cameraLooperThread.looper
    }
}
