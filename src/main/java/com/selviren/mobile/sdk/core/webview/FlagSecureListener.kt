/*
 * Blocks screenshots of the host activity's window while the view is attached by adding
 * FLAG_SECURE, unless screenshotsAllowed is true. On detach, the flag is cleared only if the
 * window was not already secure before the first attach.
 */
package com.selviren.mobile.sdk.core.webview

import android.view.View
import android.view.Window
import android.view.WindowManager
import com.selviren.mobile.sdk.core.util.platform.currentActivity

class FlagSecureListener(private val screenshotsAllowed: Boolean) : View.OnAttachStateChangeListener {

    /**
     * Null until the first attach. It is set once, so a later attach never records the flag this
     * listener added itself.
     */
    private var secureFlagBits: Int? = null

    override fun onViewAttachedToWindow(view: View) {
        val activity = view.currentActivity() ?: return
        if (screenshotsAllowed) return
        val window = activity.window
        // Remember whether the window was already secure before this view was attached
        if (secureFlagBits == null) {
            secureFlagBits = window.readSecureFlag()
        }
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val final = window.attributes.flags
    }

    override fun onViewDetachedFromWindow(view: View) {
        val activity = view.currentActivity() ?: return
        if (screenshotsAllowed) return
        val window = activity.window
        // A window that was secure before the first attach recorded a non-zero bit, so its flag is
        // left set.
        if (secureFlagBits == null || secureFlagBits == 0) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun Window.readSecureFlag(): Int {
        val flags = this.attributes.flags
        return flags and WindowManager.LayoutParams.FLAG_SECURE
    }
}
