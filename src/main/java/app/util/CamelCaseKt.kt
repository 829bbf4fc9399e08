/*
 * Title-cases each space-separated word: "hELLO wORLD" becomes "Hello World".
 */
package app.util

fun String.camelCaseWords(): String {
    return this.split(" ").map { word ->
        word.lowercase().replaceFirstChar { it.titlecase() }
    }.joinToString(" ")
}
