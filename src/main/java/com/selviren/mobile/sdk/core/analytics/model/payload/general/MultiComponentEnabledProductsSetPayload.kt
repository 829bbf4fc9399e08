/*
 * Builds the analytics payload for a set of enabled products under the "component" type, packing
 * the products into a single comma-joined string.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.general

import com.selviren.mobile.sdk.api.KlarnaProduct
import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

data class MultiComponentEnabledProductsSetPayload(
    val products: Collection<KlarnaProduct>,
) : AnalyticsPayload {

    override fun payload(): Map<String, String> = mapOf(
        "products" to products.joinToString(",") { it.value }
    )

    override fun type(): String = componentType

    private val componentType = "component"
}
