/*
 * Carries the view instance id for a checkout suspend call as an analytics payload under the
 * "checkout" category. Equality and hashing depend only on that id.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutApiSuspendPayload(
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // The map always has exactly one key, "instanceId", whose value is null when no id was
            // given.
            return mapOf(
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutApiSuspendPayload) return false

        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode yields 0 for a null id.
        return viewInstanceId.hashCode()
    }

    override fun toString(): String {
        return "CheckoutApiSuspendPayload(viewInstanceID=$viewInstanceId)"
    }
}
