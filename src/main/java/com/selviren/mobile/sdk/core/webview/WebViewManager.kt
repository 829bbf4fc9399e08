package com.selviren.mobile.sdk.core.webview

/**
 * The web views that components own beside their own page (the separate fullscreen pages), each
 * under an id.
 */
class WebViewManager {

    private val wrappers: MutableMap<Int, WebViewWrapper> = HashMap()
    private var nextId = 1

    @Synchronized
    fun addOwnedWebView(wrapper: WebViewWrapper): Int {
        val id = nextId++
        wrappers[id] = wrapper
        return id
    }

    @Synchronized
    fun getWebViewById(id: Int): WebViewWrapper? = wrappers[id]

    fun getWrapper(id: Int): WebViewWrapper? = getWebViewById(id)

    @Synchronized
    fun removeWebViewById(id: Int) {
        wrappers.remove(id)
    }

    companion object {
        val registry: WebViewManager = WebViewManager()

        fun getInstance(): WebViewManager = registry
    }
}
