package com.selviren.mobile.sdk.api.standalonewebview

import android.graphics.Bitmap

/**
 * Told by a standalone web view how the loading of its pages goes.
 */
interface KlarnaStandaloneWebViewClient {

    fun onPageStarted(view: KlarnaStandaloneWebView, url: String?, favicon: Bitmap?)

    fun onPageFinished(view: KlarnaStandaloneWebView, url: String?)

    fun onProgressChanged(view: KlarnaStandaloneWebView, newProgress: Int)

    /**
     * A page could not be loaded; description says why.
     */
    fun onReceivedError(view: KlarnaStandaloneWebView, url: String?, description: String?)
}
