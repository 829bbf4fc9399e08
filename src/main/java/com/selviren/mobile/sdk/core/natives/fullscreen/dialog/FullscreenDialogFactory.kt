package com.selviren.mobile.sdk.core.natives.fullscreen.dialog

import android.app.Activity
import android.content.DialogInterface
import android.webkit.WebView
import com.selviren.mobile.sdk.core.di.SdkComponent

/**
 * Creates the fullscreen dialogs: themed, reporting to the given DialogInterface, and showing the
 * web view when one is given.
 */
internal object FullscreenDialogFactory {

    @Suppress("UNUSED_PARAMETER")
    fun create(
        activity: Activity,
        dialogInterface: DialogInterface,
        themeResId: Int,
        component: SdkComponent?,
        webView: WebView? = null
    ): FullscreenDialog = FullscreenDialog().apply {
        setUp(dialogInterface, themeResId, webView)
    }
}
