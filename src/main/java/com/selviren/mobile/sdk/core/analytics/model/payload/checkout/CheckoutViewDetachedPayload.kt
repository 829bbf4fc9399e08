/*
 * Carries the view instance id recorded when a checkout view is detached, as an analytics payload
 * under the "checkout" category. Payloads compare and hash by that id alone.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutViewDetachedPayload(
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // A new one-entry map is returned on each read, and its value may be null.
            return mapOf(
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutViewDetachedPayload) return false

        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, matching equals, which treats two null ids as equal.
        return viewInstanceId.hashCode()
    }

    override fun toString(): String {
        return "CheckoutViewDetachedPayload(viewInstanceID=$viewInstanceId)"
    }
}
