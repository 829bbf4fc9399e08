package result

import android.webkit.WebView

/**
 * The state of a web view; read on the main thread.
 */
internal data class WebViewPayload(
    private val url: String?,
    private val width: Int?,
    private val height: Int?,
    private val progress: Int?
) : DecoderResult {

    companion object WebViewPayloadFactory {
        fun create(webView: WebView?): WebViewPayload {
            return WebViewPayload(webView?.url, webView?.width, webView?.height, webView?.progress)
        }
    }

    private val type = "webView"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            "url" to url,
            "width" to width?.toString(),
            "height" to height?.toString(),
            "progress" to progress?.toString()
        )

    override fun getText(): String =
        type
}
