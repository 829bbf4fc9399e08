/*
 * requestPermissions stores the permissions, a request code and the callback in a new fragment,
 * then adds that fragment to the activity. When the fragment starts it asks the system.
 * onRequestPermissionsResult then calls the callback and removes the fragment. If adding the
 * fragment throws, the callback gets false, empty results and request code 0 straight away, and no
 * request is made.
 */
package com.selviren.mobile.sdk.core.util.platform

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import support.IdGenerator
import kotlin.math.abs

/**
 * Asks the user for permissions from an activity, through a fragment without a view that the
 * answer comes back to; the fragment leaves the activity when it has the answer.
 */
internal object PermissionsUtil {

    private const val TAG = "SelvirenPermissions"

    /**
     * The callback gets whether all were granted, the permissions, the answers and the request
     * code.
     */
    fun requestPermissions(
        @Suppress("UNUSED_PARAMETER") component: SdkComponent?,
        activity: Activity,
        permissions: Array<out String>,
        callback: (granted: Boolean, permissions: Array<out String>, grantResults: IntArray, requestCode: Int) -> Unit
    ) {
        val fragment = PermissionsFragment()
        // The code is kept within 0..65535: an id of -70000 gives 70000, which the mask turns into
        // 4464. Even Int.MIN_VALUE, whose abs stays negative, masks to 0.
        fragment.request(permissions, abs(IdGenerator.generateId()) and 0xFFFF, callback)
        try {
            // Allowing state loss avoids the exception a plain commit throws once the activity's
            // state is saved.
            activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to request permissions. Error: ${throwable.message}")
            callback(false, permissions, IntArray(0), 0)
        }
    }

    @Suppress("DEPRECATION")
    class PermissionsFragment : Fragment() {

        private var permissions: Array<out String> = emptyArray()
        private var requestCode = 0
        private var callback: ((Boolean, Array<out String>, IntArray, Int) -> Unit)? = null

        internal fun request(
            permissions: Array<out String>,
            requestCode: Int,
            callback: (Boolean, Array<out String>, IntArray, Int) -> Unit
        ) {
            this.permissions = permissions
            this.requestCode = requestCode
            this.callback = callback
        }

        override fun onStart() {
            super.onStart()
            // The permissions are copied into a plain String array, the type the platform call
            // takes.
            requestPermissions(Array(permissions.size) { permissions[it] }, requestCode)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Answers to any other request code are ignored, and the callback is kept.
            if (requestCode != this.requestCode) {
                return
            }
            // An empty result, as when the request is cancelled, counts as refused.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            callback?.invoke(granted, permissions, grantResults, requestCode)
            // Cleared so the callback runs at most once.
            callback = null
            // A failure to remove the fragment is swallowed; the answer has already been
            // delivered.
            runCatching { fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss() }
        }
    }
}
