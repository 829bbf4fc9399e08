package com.selviren.mobile.sdk.core.webview.clients

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import java.lang.ref.WeakReference

/**
 * The client of a web view on the message bus: a URL that the native component handles (the app's
 * return URL) is not loaded in the web view.
 */
internal class NativeWebViewClient(
    nativeComponent: NativeComponent,
    val webViewWrapper: WebViewWrapper,
    val context: Context
) : WebViewClient() {

    private val nativeComponentRef = WeakReference(nativeComponent)

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        nativeComponentRef.get()?.handleUrl(request?.url?.toString()) ?: false

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        nativeComponentRef.get()?.handleUrl(url) ?: false
}
