package result

/**
 * The status a page reports for its component ("componentStatus"), with every parameter it sent.
 */
internal class ComponentStatusParams(private val params: Map<String, String>) : DecoderResult {

    private val type = "componentStatus"

    override fun getMetadata(): Map<String, String> = LinkedHashMap(params)

    override fun getText(): String = type
}
