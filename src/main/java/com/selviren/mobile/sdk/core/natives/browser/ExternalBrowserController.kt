package com.selviren.mobile.sdk.core.natives.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent

/**
 * Opens URLs in the device's browser.
 */
internal class ExternalBrowserController(nativeComponent: NativeComponent) {

    /**
     * Whether some app on the device can show a web page.
     */
    fun canOpen(context: Context): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://")).resolveActivity(context.packageManager) != null

    fun openUrl(activity: Activity, url: String): Boolean = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (throwable: Throwable) {
        Logger.error(this, "Failed to open $url in an external browser. Error: ${throwable.message}")
        false
    }
}
