package com.selviren.mobile.sdk.core.natives.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import support.PropertyDelegate

/**
 * Opens the web pages that a component's page sends away from itself (a bank's or a shop's page)
 * in a browser tab beside the app, outside the component's own web view.
 */
class SandboxBrowserController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    /**
     * Returns whether a browser took the URL. With newTask, the browser opens in a task of its own.
     */
    fun loadMasterCheckoutUrl(activity: Activity, url: String, newTask: Boolean): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            activity.startActivity(intent)
            true
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to open $url in a browser. Error: ${throwable.message}")
            false
        }
    }
}
