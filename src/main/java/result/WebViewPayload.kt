package result

import android.webkit.WebView
import com.selviren.mobile.sdk.core.webview.WebViewType

/**
 * The state of a web view; read on the main thread.
 */
internal data class WebViewPayload(
    private val url: String?,
    private val width: Int?,
    private val height: Int?,
    private val progress: Int?,
    private val component: String? = null
) : DecoderResult {

    companion object WebViewPayloadFactory {
        fun create(webView: WebView?): WebViewPayload {
            return WebViewPayload(webView?.url, webView?.width, webView?.height, webView?.progress)
        }

        /**
         * The state of a web view of the given kind.
         */
        fun create(webView: WebView?, type: WebViewType): WebViewPayload = from(webView, type.name)

        /**
         * The state of a web view of the named component.
         */
        fun from(webView: WebView?, componentName: String?): WebViewPayload {
            return WebViewPayload(webView?.url, webView?.width, webView?.height, webView?.progress, componentName)
        }
    }

    private val type = "webView"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "url" to url,
            "width" to width?.toString(),
            "height" to height?.toString(),
            "progress" to progress?.toString(),
            "component" to component
        )

    override fun getText(): String =
        type
}
