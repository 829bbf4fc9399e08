package com.selviren.mobile.sdk.api.postpurchase

/**
 * An error of the post-purchase SDK: its name (the step that failed), a message for the developer,
 * the status the wrapper reported (if any) and whether the SDK can't be used any more.
 */
data class ErrorInfo(
    val name: String,
    val message: String,
    private val status: String?,
    val isFatal: Boolean
) {
    fun status(): String? = status
}
