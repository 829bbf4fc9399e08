package support

/**
 * Reads the HTTP method that a page asks for.
 */
object HttpMethodParser {

    private val methods = setOf("GET", "HEAD", "POST", "PUT", "PATCH", "DELETE", "OPTIONS")

    /**
     * The method in upper case; throws for a method that is not an HTTP method.
     */
    fun parse(method: String): String {
        val upper = method.trim().uppercase()
        if (upper !in methods) {
            throw IllegalArgumentException("Unsupported HTTP method: $method")
        }
        return upper
    }
}
