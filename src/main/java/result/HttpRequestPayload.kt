/*
 * Builds a DecoderResult whose text is "httpRequest" from a string map of request parameters. The
 * factory looks up five fixed keys, so any other keys in the input are dropped. getMetadata then
 * puts back only the keys that had values.
 */
package result

internal class HttpRequestPayload(
    private val url: String?,
    private val method: String?,
    private val followRedirects: String?,
    private val headers: String?,
    private val timeout: String?
) : DecoderResult {
    companion object HttpRequestPayloadFactory {
        /**
         * The factory itself, as the callers name it.
         */
        val factory: HttpRequestPayloadFactory
            get() = this

        fun create(params: Map<String, String>): HttpRequestPayload {
            return HttpRequestPayload(
                params["url"],
                params["method"],
                params["followRedirects"],
                params["headers"],
                params["timeout"]
            )
        }
    }

    private val type = "httpRequest"

    // Only values that are present are added
    override fun getMetadata(): Map<String, String?> {
            // LinkedHashMap keeps the order url, method, followRedirects, headers, timeout; for
            // input {"url": "a", "timeout": "5"} the result is {url=a, timeout=5}.
            val map = LinkedHashMap<String, String?>()
            url?.let { map["url"] = it }
            method?.let { map["method"] = it }
            followRedirects?.let { map["followRedirects"] = it }
            headers?.let { map["headers"] = it }
            timeout?.let { map["timeout"] = it }
            return map
        }

    override fun getText(): String =
        type
}
