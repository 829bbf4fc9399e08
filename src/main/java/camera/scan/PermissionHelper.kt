/*
 * Checks the camera and storage runtime permissions for an activity and reports each outcome to
 * that activity as a PermissionsListener. When a permission is missing and the system gives no
 * rationale, a SharedPreferences flag keyed by the permission name separates the first such check
 * from later ones. The first is reported as denied and recorded, and later ones ask for a
 * rationale. Requests go through ActivityCompat with request codes 100 for camera and 101 for
 * storage, which the activity's permission result callback receives.
 */
package camera.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.resources.ids.StringIds

class PermissionHelper(private val activity: Activity) {
    private var preferences: SharedPreferences? = null
    private var listener: PermissionsListener? = null

    init {
        // The activity must implement PermissionsListener, otherwise this cast throws a
        // ClassCastException during construction.
        listener = activity as PermissionsListener
        preferences = activity.getSharedPreferences(
                activity.resources.getString(StringIds.sb_shared_preferences_key),
                Context.MODE_PRIVATE
        )
    }

    /**
     * The flag defaults to true when it was never written, so the first check counts as not
     * permanently denied.
     */
    private fun isNotPermanentlyDenied(permission: String): Boolean {
        return preferences?.getBoolean(permission, true) ?: true
    }

    fun checkCameraPermission() {
        if (!isCameraGranted()) {
            // The system asks for a rationale after an earlier denial that did not block further
            // prompts.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                listener?.onShowRationale(Manifest.permission.CAMERA)
            } else {
                // Trace: on the first check the flag is absent and reads as true, so false is
                // stored and onPermissionDenied fires. On a second check in the same state, the
                // flag reads false and onShowRationale fires.
                if (isNotPermanentlyDenied(Manifest.permission.CAMERA)) {
                    val editor = preferences?.edit()
                    editor?.putBoolean(Manifest.permission.CAMERA, false)
                    // commit writes synchronously, so the flag is saved before the listener runs.
                    editor?.commit()
                    listener?.onPermissionDenied(Manifest.permission.CAMERA)
                } else {
                    listener?.onShowRationale(Manifest.permission.CAMERA)
                }
            }
        } else {
            listener?.onPermissionGranted(Manifest.permission.CAMERA)
        }
    }

    /**
     * Mirrors checkCameraPermission for WRITE_EXTERNAL_STORAGE, with its own preference flag.
     */
    fun checkStoragePermission() {
        if (!isStorageGranted()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                listener?.onShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                if (isNotPermanentlyDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val editor = preferences?.edit()
                    editor?.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
                    editor?.commit()
                    listener?.onPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    listener?.onShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        } else {
            listener?.onPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun isCameraGranted(): Boolean {
        // Below API 23 permissions are granted at install, so this always returns true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * Uses the same rule as isCameraGranted: below API 23 it always returns true.
     */
    fun isStorageGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * The result reaches the activity's permission callback with request code 100.
     */
    fun requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 100)
    }

    /**
     * The result reaches the activity's permission callback with request code 101.
     */
    fun requestStoragePermission() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 101)
    }

    /**
     * Implemented by the activity given to the constructor, and called synchronously from the
     * check methods.
     */
    interface PermissionsListener {
        fun onPermissionGranted(permission: String)
        fun onPermissionDenied(permission: String)
        fun onShowRationale(permission: String)
    }
}
