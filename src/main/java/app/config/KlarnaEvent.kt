/*
 * Data class holding one optional, private body string, used by its generated equality and
 * toString.
 */
package app.config

data class KlarnaEvent(
    private val bodyString: String?,
)
