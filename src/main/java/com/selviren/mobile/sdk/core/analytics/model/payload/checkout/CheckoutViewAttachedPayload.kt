/*
 * Carries the view instance id recorded when a checkout view is attached, as an analytics payload
 * under the "checkout" category. Payloads compare and hash by that id alone.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutViewAttachedPayload(
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // The "instanceId" key is present even when the id is null, with null as its value.
            return mapOf(
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutViewAttachedPayload) return false

        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode extension.
        return viewInstanceId.hashCode()
    }

    override fun toString(): String {
        return "CheckoutViewAttachedPayload(viewInstanceID=$viewInstanceId)"
    }
}
