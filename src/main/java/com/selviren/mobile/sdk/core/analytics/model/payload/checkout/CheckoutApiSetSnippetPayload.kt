/*
 * Carries the view instance id for a checkout set-snippet call as an analytics payload under the
 * "checkout" category. Equality and hashing depend only on that id.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutApiSetSnippetPayload(
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // The single "instanceId" entry is built fresh on each read and may hold null.
            return mapOf(
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutApiSetSnippetPayload) return false

        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id gives 0 here, which keeps equal payloads with no id hashing alike.
        return viewInstanceId.hashCode()
    }

    override fun toString(): String {
        return "CheckoutApiSetSnippetPayload(viewInstanceID=$viewInstanceId)"
    }
}
