/*
 * Base payload whose metadata is a copy of the params map passed to its constructor.
 */
package result

internal abstract class ParamsPayload(private val params: Map<String, String?>) : DecoderResult {
    override fun getMetadata(): Map<String, String?> =
        params.toMap()
}
