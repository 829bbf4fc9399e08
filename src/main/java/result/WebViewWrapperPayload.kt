/*
 * Exposes a WebViewWrapper's instanceId as a DecoderResult whose text is "webViewWrapper". A null
 * wrapper gives a null instanceId, and the "instanceId" key is present either way.
 */
package result

import com.selviren.mobile.sdk.core.webview.WebViewWrapper

/**
 * This is a plain class rather than a data class, so two instances with the same instanceId are
 * not equal.
 */
internal class WebViewWrapperPayload(private val instanceId: String?) : DecoderResult {

    companion object WebViewWrapperPayloadFactory {
        fun create(webViewWrapper: WebViewWrapper?): WebViewWrapperPayload {
            return WebViewWrapperPayload(
                webViewWrapper?.instanceId
            )
        }
    }

    private val type = "webViewWrapper"

    override fun getMetadata(): Map<String, String?> =
        mapOf(
            *listOf(
                "instanceId" to instanceId
            ).toTypedArray()
        )

    override fun getText(): String =
        type
}
