package com.selviren.mobile.sdk.api.postpurchase

/**
 * How a render operation ended; value is the name the analytics events give it.
 */
enum class RenderResult(val value: String) {
    OPERATION_COMPLETED("operationCompleted"),
    OPERATION_CANCELLED("operationCancelled")
}
