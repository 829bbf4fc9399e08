package support

/**
 * The text as names are compared: without the characters that are no letter or digit, in lower
 * case ("Post-Purchase Create" and "postpurchasecreate" compare equal).
 */
fun String.normalize(): String = filter { it.isLetterOrDigit() }.lowercase()
