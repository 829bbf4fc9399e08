/*
 * Carries the view instance id for a checkout resume call as an analytics payload under the
 * "checkout" category. Two payloads are equal exactly when their ids match.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutApiResumePayload(
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // A null id stays in the map as a null value under "instanceId"; the key is never
            // dropped.
            return mapOf(
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutApiResumePayload) return false

        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode extension.
        return viewInstanceId.hashCode()
    }

    override fun toString(): String {
        return "CheckoutApiResumePayload(viewInstanceID=$viewInstanceId)"
    }
}
