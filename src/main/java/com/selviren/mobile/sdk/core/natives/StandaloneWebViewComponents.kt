package com.selviren.mobile.sdk.core.natives

import android.view.ViewGroup
import android.webkit.WebView
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebView
import java.lang.ref.WeakReference

/**
 * The views of a standalone web view: the public view and the web view inside it.
 */
internal class StandaloneWebViewComponents(
    viewGroupRef: WeakReference<ViewGroup>?,
    webViewRef: WeakReference<WebView>?
) : NativeViewRef(viewGroupRef, webViewRef) {

    override fun getViewGroup(): KlarnaStandaloneWebView? = viewGroupRef?.get() as? KlarnaStandaloneWebView
}
