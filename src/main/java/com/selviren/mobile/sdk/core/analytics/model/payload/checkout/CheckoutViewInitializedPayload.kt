/*
 * Records how a checkout view was initialized, as an analytics payload under the "checkout"
 * category with the return URL, the resource endpoint and the view instance id. All three values
 * take part in equals and hashCode, while the parameter map reports the endpoint only by its name.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.checkout

import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

internal class CheckoutViewInitializedPayload(
    private val returnUrl: String?,
    private val resourceEndpoint: KlarnaResourceEndpoint,
    private val viewInstanceId: String?
) : AnalyticsPayload {

    override val category: String = "checkout"

    override val params: Map<String, Any?>
        get() {
            // All three keys are always present: a null returnUrl or instance id stays in the map
            // as null, while the non-null endpoint is given as its name property rather than the
            // object.
            return mapOf(
                "returnUrl" to returnUrl,
                "resourceEndpoint" to resourceEndpoint.name,
                "instanceId" to viewInstanceId
            )
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckoutViewInitializedPayload) return false

        if (returnUrl != other.returnUrl) return false
        if (resourceEndpoint != other.resourceEndpoint) return false
        if (viewInstanceId != other.viewInstanceId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null nullable field contributes 0 through Kotlin's nullable hashCode, and the
        // endpoint uses its own hashCode, matching the equals check on the whole endpoint object.
        var result = returnUrl.hashCode()
        result = 31 * result + resourceEndpoint.hashCode()
        result = 31 * result + viewInstanceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckoutViewInitializedPayload(returnURL=$returnUrl, resourceEndpoint=$resourceEndpoint, viewInstanceID=$viewInstanceId)"
    }
}
