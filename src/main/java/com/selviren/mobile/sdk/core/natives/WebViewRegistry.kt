/*
 * Keeps weak references to web view wrappers in an owned list, an unowned list and one primary
 * slot, so registering a wrapper never keeps it alive. Each context getter reads only the first
 * entry of its list. It returns null when the list is empty, when that wrapper was collected, or
 * when its webView is not a View. The load methods do nothing while no primary wrapper is set or
 * it was collected.
 */
package com.selviren.mobile.sdk.core.natives

import android.content.Context
import android.view.View
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import java.lang.ref.WeakReference
import java.net.URL

class WebViewRegistry(
    internal var primaryOwnedWebView: MutableList<WeakReference<WebViewWrapper>> = mutableListOf(),
    internal var primaryUnownedWebViews: MutableList<WeakReference<WebViewWrapper>> = mutableListOf(),
    internal var primaryWebView: WeakReference<WebViewWrapper>? = null
) {

    internal fun addOwnedWebView(wrapper: WebViewWrapper) {
        primaryOwnedWebView.add(WeakReference(wrapper))
    }

    internal fun addUnownedWebView(wrapper: WebViewWrapper) {
        primaryUnownedWebViews.add(WeakReference(wrapper))
    }

    internal fun getOwnedWebViewContext(): Context? {
        return if (primaryOwnedWebView.size > 0) {
            (primaryOwnedWebView[0].get()?.webView as? View)?.context
        } else {
            null
        }
    }

    internal fun getUnownedWebViewContext(): Context? {
        return if (primaryUnownedWebViews.size > 0) {
            (primaryUnownedWebViews[0].get()?.webView as? View)?.context
        } else {
            null
        }
    }

    /**
     * Cleared references still count, so true does not promise a live wrapper.
     */
    internal fun hasOwnedWebViews() = primaryOwnedWebView.isNotEmpty()
    internal fun hasUnownedWebViews() = primaryUnownedWebViews.isNotEmpty()

    fun loadPrimaryUrl(url: URL) {
        primaryWebView?.get()?.webView?.loadUrl(url.toString())
    }

    fun loadPrimaryUrl(url: String) {
        primaryWebView?.get()?.webView?.loadUrl(url)
    }
}
